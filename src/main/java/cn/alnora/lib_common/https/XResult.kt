/*
 * Error is typed with Nothing, so it fits any XResult<T>.
 */
package cn.alnora.lib_common.https

import cn.alnora.lib_common.https.exception.ApiException

/**
 * A request's outcome: its data, or the error that ended it.
 */
sealed class XResult<out T> {
    data class Success<out T>(val data: T) : XResult<T>()
    data class Error(val exception: ApiException) : XResult<Nothing>()
}
