/*
 * Top-level splash data pairing the Mobile settings with the Site details.
 */
package cn.alnora.ugoal.beans

data class SplashBean(
    val mobile: Mobile,
    val site: Site
)
