/*
 * Mobile section of SplashBean: versions, enabled flag, logo, splash images, study center.
 */
package cn.alnora.ugoal.beans

data class Mobile(
    val appDiscoveryVersion: Int,
    val enabled: Boolean,
    val iosPublishVersion: String,
    val logo: String,
    val splashs: List<String>,
    val studyCenter: StudyCenter
)
