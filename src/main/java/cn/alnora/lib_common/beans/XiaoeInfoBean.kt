package cn.alnora.lib_common.beans

/**
 * The store login: token key and value, and how many seconds it lasts.
 */
data class XiaoeInfoBean(val token_key: String, val token_value: String, val expires: Int)
