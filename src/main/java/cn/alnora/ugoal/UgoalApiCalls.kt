/*
 * Wraps each UgoalApi method that takes a Continuation as a suspend extension.
 * suspendCoroutineUninterceptedOrReturn hands over the caller's own continuation, so the
 * underlying call either returns the response directly or returns the suspend marker and resumes
 * the caller later.
 */
package cn.alnora.ugoal

import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.https.BaseResponse
import cn.alnora.ugoal.beans.Mobile
import cn.alnora.ugoal.beans.ShareVisiblePathBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * UgoalApi's methods take their coroutine as a last Continuation parameter, as Kotlin compiles a
 * suspend function; these suspend functions hand it on, so that Kotlin calls them without it.
 */

suspend fun UgoalApi.xeSdkAccountLogin(): BaseResponse<XiaoeInfoBean> =
    suspendCoroutineUninterceptedOrReturn { xeSdkAccountLogin(it) }

/**
 * Inside the block the two-argument call resolves to the member method, not to this extension, so
 * it does not recurse.
 */
suspend fun UgoalApi.logout(xeToken: String): BaseResponse<Any> =
    suspendCoroutineUninterceptedOrReturn { logout(xeToken, it) }

suspend fun UgoalApi.fetchShareVisiblePathConfig(key: String): BaseResponse<ShareVisiblePathBean> =
    suspendCoroutineUninterceptedOrReturn { fetchShareVisiblePathConfig(key, it) }

suspend fun UgoalApi.fetchMobileConfig(key: String): BaseResponse<Mobile> =
    suspendCoroutineUninterceptedOrReturn { fetchMobileConfig(key, it) }
