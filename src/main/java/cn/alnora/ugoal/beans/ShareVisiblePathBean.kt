/*
 * Holds a list of path strings as an immutable data class.
 */
package cn.alnora.ugoal.beans

data class ShareVisiblePathBean(
    val path: List<String>
)
