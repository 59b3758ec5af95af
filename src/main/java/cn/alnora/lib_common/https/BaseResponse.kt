package cn.alnora.lib_common.https

/**
 * The server's answer: code 0 is success, message says why not, data is the payload.
 */
data class BaseResponse<T>(val code: Int, val message: String, val data: T)
