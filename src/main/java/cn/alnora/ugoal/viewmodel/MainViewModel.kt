/*
 * Fetches ad data, a login result, a logout result and share-path rules, and publishes each as a
 * UiState on its own LiveData for the UI to observe. Each public method starts a coroutine with
 * launchOnUI and runs its repository call on Dispatchers.IO via withContext. It then matches the
 * returned XResult back on the launching context and assigns the LiveData value. Success carries
 * the payload in data, and Error carries a fixed message plus the exception code, except in
 * logout. Any other XResult subtype is only logged and leaves its LiveData unchanged.
 */
package cn.alnora.ugoal.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repository.BaseViewModel2
import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.https.XResult
import cn.alnora.lib_common.utils.LogUtils
import cn.alnora.ugoal.beans.Mobile
import cn.alnora.ugoal.beans.ShareVisiblePathBean
import cn.alnora.ugoal.repository.MainRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(val repository: MainRepository) : BaseViewModel2() {
    private val tag = "MainViewModel"
    /**
     * Lazily created on first access, so the observer and the method that sets it share one
     * instance however they are reached.
     */
    val adLiveData: MutableLiveData<UiState<Mobile>> by lazy {
        MutableLiveData<UiState<Mobile>>()
    }
    val xiaoeLiveData: MutableLiveData<UiState<XiaoeInfoBean>> by lazy {
        MutableLiveData<UiState<XiaoeInfoBean>>()
    }

    val loginOutLiveData: MutableLiveData<UiState<Any>> by lazy {
        MutableLiveData<UiState<Any>>()
    }

    val shareVisiblePathLiveData :MutableLiveData<UiState<ShareVisiblePathBean>> by lazy {
        MutableLiveData<UiState<ShareVisiblePathBean>>()
    }

    /**
     * Unlike getAdData, no loading state is posted before the request, so observers see only the
     * final result.
     */
    fun loginOut() {
        launchOnUI {
            val loginOutResult = withContext(Dispatchers.IO) {
                repository.loginOut()
            }
            when (loginOutResult) {
                is XResult.Success -> {
                    loginOutLiveData.value = UiState(data=loginOutResult.data)
                    LogUtils.debug("$tag 退出 登陆 成功")
                }
                is XResult.Error -> {
                    // The message is only logged; just the code reaches observers, and only in the
                    // other methods' error states.
                    val msg = loginOutResult.exception.message
                    val code = loginOutResult.exception.code
                    // On failure an empty list is posted as the data, not an error message, so
                    // logout observers always receive a result.
                    loginOutLiveData.value = UiState(data = arrayListOf<Any>())
                    LogUtils.debug("$tag 退出 登陆失败 msg  = $msg , code = $code")
                }
                else -> {
                    LogUtils.debug("扩展 不支持 $loginOutResult")
                }
            }
        }
    }

    fun loginXiaoE() {
        launchOnUI {
            val loginXiaoEResult = withContext(Dispatchers.IO) {
                repository.loginXiaoE()
            }
            when (loginXiaoEResult) {
                is XResult.Success -> {
                    xiaoeLiveData.value = UiState(data=loginXiaoEResult.data)
                    LogUtils.debug("$tag 小鹅通 登陆 成功")
                }
                is XResult.Error -> {
                    val msg = loginXiaoEResult.exception.message
                    val code = loginXiaoEResult.exception.code
                    // The error state carries no data, so observers must tell failure apart by
                    // message or code.
                    xiaoeLiveData.value = UiState(message = "登录失败",code= code)
                    LogUtils.debug("$tag 小鹅通 登陆失败 msg  = $msg , code = $code")
                }
                else -> {
                    LogUtils.debug("扩展 不支持 $loginXiaoEResult")
                }
            }
        }
    }

    /**
     * 加载 广告数据
     */
    fun getAdData() {
        // Posted synchronously before the coroutine starts, so observers see loading first. It is
        // then replaced by a data or error state, but it stays loading if the unmatched else
        // branch is taken.
        adLiveData.value = UiState(loading = true)
        launchOnUI {
            val result = withContext(Dispatchers.IO) {
                repository.getAdData()
            }
            when (result) {
                is XResult.Success -> {
                    val adBean = result.data
                    LogUtils.debug("$tag 广告数据获取成功")
                    adLiveData.value = UiState(data = adBean)
                }
                is XResult.Error -> {
                    val msg = result.exception.message
                    val code = result.exception.code
                    LogUtils.debug("$tag 广告数据获取 失败 ")
                    // For example, an Error with code 401 yields UiState(message = "数据获取失败", code
                    // = 401) and no data.
                    adLiveData.value = UiState(message = "数据获取失败", code = code)
                }
                else -> {
                    LogUtils.debug("扩展 不支持 $result")
                }
            }
        }
    }

    /**
     * Follows the same shape as loginXiaoE: no loading state, and an error state with a fixed
     * message and the exception code.
     */
    fun getShareVisiblePath(){
        launchOnUI {
            val shareResult = withContext(Dispatchers.IO){
                repository.shareVisiblePath()
            }

            when(shareResult){
                is XResult.Success -> {
                    shareVisiblePathLiveData.value = UiState(data = shareResult.data)
                    LogUtils.debug("$tag 显示分享 规则 成功")
                }
                is XResult.Error -> {
                    val msg = shareResult.exception.message
                    val code = shareResult.exception.code
                    shareVisiblePathLiveData.value = UiState(message = "登录失败",code= code)
                    LogUtils.debug("$tag 显示分享 规则 失败 msg  = $msg , code = $code")
                }
                else -> {
                    LogUtils.debug("扩展 不支持 $shareResult")
                }
            }
        }
    }
}
