/*
 * Runs the login and logout requests through the repository and reports their progress to
 * observers as RequestState values in LiveData. Each public method first marks its LiveData as
 * loading, runs the repository call on the IO dispatcher inside launchOnUI, then turns the XResult
 * into a data or error state. doLogin and loginXiaoE share loginState: doLogin sets the loading
 * state and handles its own failure, but only loginXiaoE, which it calls after saving the token
 * and phone, delivers the success data. Login failures also post the string "login_failed" on the
 * default EventBus; logout failures do not.
 */
package login.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.options.LoginRepository
import app.data.options.RequestState
import app.repository.BaseViewModel2
import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.https.XResult
import cn.alnora.lib_common.utils.LogUtils
import cn.alnora.lib_mine.manager.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class LoginViewModel(val repository: LoginRepository) : BaseViewModel2() {

    private val tag = "LoginViewModel"

    /**
     * Observers see loading from doLogin, then either a failure from doLogin or the result of
     * loginXiaoE.
     */
    val loginState by lazy { MutableLiveData<RequestState<XiaoeInfoBean>>() }

    //直接登录的测试使用目前使用sso单点登录不需要使用
    val directLoginState by lazy { MutableLiveData<RequestState<XiaoeInfoBean>>() }

    /**
     * On failure this carries the repository's own message, while the login states always carry
     * the fixed failure text.
     */
    val logoutState by lazy { MutableLiveData<RequestState<String>>() }

    /**
     * 向小鹅通请求登录的数据
     */
    private fun loginXiaoE() {
        // No loading state is set here because doLogin already set it before chaining into this
        // call.
        launchOnUI {
            val result = withContext(Dispatchers.IO) {
                repository.loginXiaoE()
            }
            when (result) {
                is XResult.Success -> {
                    loginState.value = RequestState(data = result.data)
                    LogUtils.debug("$tag 小鹅通 登陆 成功")
                }

                is XResult.Error -> {
                    val msg = result.exception.message
                    val code = result.exception.code
                    EventBus.getDefault().post("login_failed")
                    // The exception message is only logged; observers receive the fixed failure
                    // text and the error code.
                    loginState.value = RequestState(message = "登录失败", code = code)
                    LogUtils.debug("$tag 小鹅通 登陆失败 msg  = $msg , code = $code")
                }

                else -> {
                    // Any other result is only logged, so loginState stays at the loading value
                    // that doLogin set.
                    LogUtils.debug("扩展 不支持 $result")
                }
            }
        }
    }

    /**
     * 注消登录的数据
     */
    fun checkLogout() {
        // Loading is published before the coroutine starts, so observers see it before the IO call
        // runs.
        logoutState.value = RequestState(loading = true)
        launchOnUI {
            val result = withContext(Dispatchers.IO) {
                repository.checkLogout()
            }
            when (result) {
                is XResult.Success -> {
                    logoutState.value = RequestState(data = result.data)
                }

                is XResult.Error -> {
                    val msg = result.exception.message
                    val code = result.exception.code
                    logoutState.value = RequestState(message = msg, code = code)
                }

                else -> {
                    LogUtils.debug("扩展 不支持 $result")
                }
            }
        }
    }

    /**
     * 用 ticket 登录，保存 token 和手机号后再登录小鹅通
     */
    fun doLogin(ticket: String) {
        loginState.value = RequestState(loading = true)
        launchOnUI {
            val result = withContext(Dispatchers.IO) {
                repository.login(ticket)
            }
            when (result) {
                is XResult.Success -> {
                    val data = result.data
                    LogUtils.debug("$tag 首次登陆  成功")
                    // Success is not written to loginState here; it is reported only when
                    // loginXiaoE finishes.
                    UserManager.getInstanceLazy().saveLoginToken(data.token)
                    // A null user or phone is stored as an empty phone.
                    UserManager.getInstanceLazy().saveUserPhone(data.user?.phone ?: "")
                    // If this second request fails, loginState reports failure even though the
                    // token and phone stay saved.
                    loginXiaoE()
                }

                is XResult.Error -> {
                    val msg = result.exception.message
                    val code = result.exception.code
                    EventBus.getDefault().post("login_failed")
                    loginState.value = RequestState(message = "登录失败", code = code)
                    LogUtils.debug("$tag 首次登陆失败 msg  = $msg , code = $code")
                }

                else -> {
                    LogUtils.debug("扩展 不支持 $result")
                }
            }
        }
    }

    @Deprecated("忽略sso，直接登录（测试使用）")
    fun doLoginDirect() {
        // This state is separate from loginState, and a success here saves neither token nor
        // phone.
        directLoginState.value = RequestState(loading = true)

        launchOnUI {
            val result = withContext(Dispatchers.IO) {
                repository.loginDirect()
            }
            when (result) {
                is XResult.Success -> {
                    val data = result.data
                    LogUtils.debug("$tag doLoginDirect 登陆  成功")
                    directLoginState.value = RequestState(data = data)
                }

                is XResult.Error -> {
                    val msg = result.exception.message
                    val code = result.exception.code
                    EventBus.getDefault().post("login_failed")
                    directLoginState.value = RequestState(message = "登录失败", code = code)
                    LogUtils.debug("$tag doLoginDirect 登陆失败 msg  = $msg , code = $code")
                }

                else -> {
                    LogUtils.debug("扩展 不支持 $result")
                }
            }
        }
    }


}
