/*
 * Wraps five MineApi calls so coroutine code can call them directly. Each passes its own
 * continuation, and the call's result or suspension marker is returned as it is.
 */
package cn.alnora.lib_mine.config

import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.https.BaseResponse
import cn.alnora.lib_mine.beans.UserInfoBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * MineApi's methods take their coroutine as a last Continuation parameter, as Kotlin compiles a
 * suspend function; these suspend functions hand it on, so that Kotlin calls them without it.
 */

suspend fun MineApi.xeSdkAccountLogin(): BaseResponse<XiaoeInfoBean> =
    suspendCoroutineUninterceptedOrReturn { xeSdkAccountLogin(it) }

suspend fun MineApi.testXeSdkAccountLogin(): BaseResponse<XiaoeInfoBean> =
    suspendCoroutineUninterceptedOrReturn { testXeSdkAccountLogin(it) }

suspend fun MineApi.confirmLogoutAccount(): BaseResponse<String> =
    suspendCoroutineUninterceptedOrReturn { confirmLogoutAccount(it) }

suspend fun MineApi.checkLogoutAccount(): BaseResponse<String> =
    suspendCoroutineUninterceptedOrReturn { checkLogoutAccount(it) }

/**
 * The ticket goes before the continuation, matching the parameter order of a compiled suspend
 * login(ticket).
 */
suspend fun MineApi.login(ticket: String): BaseResponse<UserInfoBean> =
    suspendCoroutineUninterceptedOrReturn { login(ticket, it) }
