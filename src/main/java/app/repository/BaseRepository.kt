/*
 * Turns network responses into XResult values for repositories that extend this class.
 * executeResponse and executeSsoResponse treat code 0 as success and any other code as an
 * ApiException error, running the matching optional hook first. safeApiCall wraps the whole chain,
 * so a thrown exception also ends as an error result.
 */
package app.repository

import cn.alnora.lib_common.https.BaseResponse
import cn.alnora.lib_common.https.BaseSsoResponse
import cn.alnora.lib_common.https.XResult
import cn.alnora.lib_common.https.exception.ApiException
import cn.alnora.lib_common.https.exception.ExceptionHandler
import cn.alnora.lib_common.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * description ： BaseRepository
 */
open class BaseRepository {

    /**
     * Only runs the block and returns its response unchanged, so anything the request throws
     * reaches the caller.
     */
    suspend fun <T> invokeBlock(block: suspend () -> BaseResponse<T>): BaseResponse<T> {
        return block()
    }

    suspend fun <T> executeResponse(
        response: BaseResponse<T>,
        success: (suspend CoroutineScope.() -> Unit)? = null,
        error: (suspend CoroutineScope.() -> Unit)? = null
    ): XResult<T> {
        // coroutineScope gives the hooks a CoroutineScope receiver and returns only after any
        // children they start have finished.
        return coroutineScope {
            if (response.code == 0) {
                success?.let {
                    it()
                }
                XResult.Success(response.data)
            } else {

                error?.let {
                    it()
                }

                XResult.Error(ApiException(response.code, response.message))
            }
        }
    }

    //-- 执行SSO 请求
    suspend fun <T> executeSsoResponse(
        response: BaseSsoResponse<T>,
        success: (suspend CoroutineScope.() -> Unit)? = null,
        error: (suspend CoroutineScope.() -> Unit)? = null
    ): XResult<T> {
        return coroutineScope {
            if (response.code == 0) {
                success?.let {
                    it()
                }
                // A null rs with code 0 throws here; when this runs inside safeApiCall, that
                // becomes an error result instead of Success.
                XResult.Success(response.rs!!)
            } else {
                error?.let {
                    it()
                }
                // The message is taken from error when it is set and falls back to msg otherwise.
                XResult.Error(ApiException(response.code, if (response.error == null) response.msg else response.error))
            }
        }
    }

    /**
     * This catches Exception only; Error subclasses and cancellation still propagate.
     */
    suspend fun <T> safeApiCall(block: suspend () -> XResult<T>): XResult<T> {
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {

            LogUtils.error("BaseRepository safeApiCall  请求异常： ${e.message}")

            XResult.Error(ExceptionHandler.handle(e))
        }
    }
}
