/*
 * Maps anything a request threw to one ApiException shape for callers.
 */
package cn.alnora.lib_common.https.exception

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Turns what a request threw into an ApiException: an HTTP status keeps its code; a timeout, a
 * network failure and an unreadable answer get the codes below.
 */
object ExceptionHandler {
    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val TIMEOUT_ERROR = 1003

    /**
     * Order matters: SocketTimeoutException is an IOException, so it is tested first, and an
     * ApiException passes through unchanged. The fallback keeps the exception's own message when
     * it has one.
     */
    @JvmStatic
    fun handle(e: Exception): ApiException = when (e) {
        is ApiException -> e
        is HttpException -> ApiException(e.code(), e.message())
        is JsonParseException -> ApiException(PARSE_ERROR, "数据解析错误")
        is SocketTimeoutException -> ApiException(TIMEOUT_ERROR, "请求超时")
        is IOException -> ApiException(NETWORK_ERROR, "网络连接失败")
        else -> ApiException(UNKNOWN, e.message ?: "未知错误")
    }
}
