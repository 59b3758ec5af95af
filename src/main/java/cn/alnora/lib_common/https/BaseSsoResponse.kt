package cn.alnora.lib_common.https

/**
 * The SSO server's answer: code 0 is success with rs as the payload; otherwise error or msg says why.
 */
data class BaseSsoResponse<T>(val code: Int, val rs: T?, val error: String?, val msg: String)
