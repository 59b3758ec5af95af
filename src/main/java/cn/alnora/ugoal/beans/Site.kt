/*
 * Site details: logo, name, slogan and URL, as immutable values.
 */
package cn.alnora.ugoal.beans

data class Site(
    val logo: String,
    val name: String,
    val slogan: String,
    val url: String
)
