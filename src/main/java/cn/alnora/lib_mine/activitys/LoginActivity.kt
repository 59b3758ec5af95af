/*
 * Runs login without any screen interaction of its own. On start it either hands off to the SSO
 * client or asks the view model for a direct login, depending on the stored is_sso_login flag,
 * which is true when unset. On the SSO path, the client calls onSuccess with a TicketInfo; the
 * activity keeps both tickets in its fields, rejects type 3, and passes the service ticket to
 * mViewModel.doLogin, whose result arrives through loginState. Both result handlers save the
 * returned XiaoeInfoBean through UserManager, post "login_success" on EventBus, show a toast and
 * finish. The SSO handler also saves the kept tickets, so onSuccess has to run before that result
 * arrives.
 */
package cn.alnora.lib_mine.activitys

import cn.alnora.appboot.commonsdk.entity.TicketInfo
import cn.alnora.lib_common.base.activitys.BaseVMActivity
import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.utils.LogUtils
import cn.alnora.lib_common.utils.MmkvHelper
import cn.alnora.lib_common.utils.ToastUtils
import cn.alnora.lib_mine.config.MineApi
import cn.alnora.lib_mine.manager.UserManager
import app.mine.ui.config.LayoutRes
import cn.alnora.sso.config.LoginCallback
import app.data.options.LoginRepository
import app.data.options.RequestState
import app.sso.client.SsoClient
import login.viewmodel.LoginViewModel

import com.alibaba.android.arouter.facade.annotation.Route

import org.greenrobot.eventbus.EventBus

/**
 * Registered with ARouter under /mine/login_page; the activity itself is the LoginCallback handed
 * to SsoClient.loginSkip.
 */
@Route(path = "/mine/login_page")
class LoginActivity : BaseVMActivity<LoginViewModel, LoginRepository>(), LoginCallback {

    /** 授权票据 */
    var grantingTicket = ""

    /** 服务票据 */
    var serviceTicket = ""

    //是否是sso登录
    var isSsoLogin = MmkvHelper.getBoolean("is_sso_login", true)

    override fun initView() {
        // On the SSO path, this activity is given as both context and callback, so the outcome
        // comes back through onError or onSuccess below. The direct path shows the loading
        // indicator itself because handleDirectLoginResult never checks isLoading.
        if (isSsoLogin)
            SsoClient.instance.loginSkip(this, null, this)
        else {
            showLoading()
            mViewModel.doLoginDirect()
        }
    }

    override fun initData() {
    }

    override fun getLayoutResId(): Int {
        return LayoutRes.login_activity_login
    }

    override fun startObserve() {
        mViewModel.loginState.observe(this) {
            handleSsoLoginResult(it)
        }
        mViewModel.directLoginState.observe(this) {
            handleDirectLoginResult(it)
        }

    }


    /**
     * message and data are checked in two separate blocks rather than as else branches, so the
     * outcome depends on which one is non-null; either one ends the activity.
     */
    private fun handleDirectLoginResult(it: RequestState<XiaoeInfoBean>) {
        it.message?.apply {
            dismissLoading()
            LogUtils.debug(" 直接 请求 失败：$this", className)
            // 请求 失败
            ToastUtils.showInfo("登录失败,请重试")
            finish()
        }
        it.data?.apply {
            // 请求 成功
            UserManager.getInstanceLazy().saveXiaoeInfo(this)
            LogUtils.debug(" 直接 请求 成功：$this", className)
            EventBus.getDefault().post("login_success")
            dismissLoading()
            ToastUtils.showInfo("登录成功")
            finish()
        }
    }

    private fun handleSsoLoginResult(it: RequestState<XiaoeInfoBean>) {
        if (it.isLoading) {
            // 显示 加载中
            showLoading()
        }
        it.message?.apply {
            dismissLoading()
            LogUtils.debug(" 请求 失败：$this", className)
            // 请求 失败
            ToastUtils.showInfo("登录失败,请重试")
            finish()
        }
        it.data?.apply {
            // 请求 成功
            LogUtils.debug(" 请求 成功：$this", className)
            /**
             *  保存用户信息
             */
            UserManager.getInstanceLazy().saveXiaoeInfo(this)
            EventBus.getDefault().post("login_success")
            //保存票据
            UserManager.getInstanceLazy().saveSsoTickets(grantingTicket, serviceTicket)
            dismissLoading()
            ToastUtils.showInfo("登录成功")
            finish()
        }
    }

    override fun onError(code: Int, msg: String?) {
        LogUtils.debug("SSO登录onError code=$code, msg=$msg", className)
        // Code 100023 closes the screen without a toast, while every other code shows a generic
        // failure toast; in both cases login_failed is posted so listeners learn the attempt
        // ended.
        if (100023 != code) {
            ToastUtils.showInfo("登录失败")
        }
        EventBus.getDefault().post("login_failed")
        finish()
    }

    override fun onSuccess(serviceTicketInfo: TicketInfo?) {
        LogUtils.debug("SSO登录onSuccess serviceTicket=${serviceTicketInfo?.serviceTicket}", className)
        serviceTicketInfo?.run {
            this@LoginActivity.grantingTicket = grantingTicket
            this@LoginActivity.serviceTicket = serviceTicket
            // Unknown loginType values fall back to token (2). Type 3 (QQ) is rejected here, before any
            // server request is made.
            val loginTypeCur = when (loginType) {
                0 -> MineApi.loginType.password
                1 -> MineApi.loginType.sms
                2 -> MineApi.loginType.token
                3 -> MineApi.loginType.qq
                4 -> MineApi.loginType.weixin
                else -> MineApi.loginType.token
            }
            if (loginTypeCur == MineApi.loginType.qq) {
                ToastUtils.showInfo("不支持的登录类型")
                finish()
                return
            }
            // Only the service ticket is sent; loginTypeCur is used for nothing beyond the
            // rejection check above.
            mViewModel.doLogin(this@LoginActivity.serviceTicket)
        } ?: run {
            LogUtils.debug("sso登录返回信息异常，TicketInfo为null", className)
            ToastUtils.showInfo("登录返回信息异常")
            finish()
        }
    }


    override fun onPause() {
        super.onPause()
        if (!isFinishing) {
            return
        }
    }
}
