/*
 * Holds four study-center settings; liveScheduleEnabled is a String, the rest Int.
 */
package cn.alnora.ugoal.beans

data class StudyCenter(
    val historyLearningEnabled: Int,
    val liveScheduleEnabled: String,
    val myCacheEnabled: Int,
    val myQAEnabled: Int,
)
