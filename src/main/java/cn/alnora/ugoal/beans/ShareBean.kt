/*
 * Immutable share payload: title, text, image and link, with snake_case names.
 */
package cn.alnora.ugoal.beans

data class ShareBean(
    val share_content: String,
    val share_image: String,
    val share_link: String,
    val share_title: String
)
