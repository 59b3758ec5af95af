/*
 * Hosts the shop's H5 page under a title bar and reacts to the page's JavaScript bridge callbacks,
 * which drive the title text and the back, share and setting buttons. The title callback (action
 * 4) does most of the work: it may redirect some URLs to a separate browser page, and otherwise
 * updates the visibility of the bar's controls. Login flows through the view model. Refresh
 * results arrive through LiveData and are saved, then posted as a "login_success" EventBus string
 * that syncs the token into the web view. The web view field is lateinit and built in initView, so
 * handlers assume initView ran first, and logout tears the web view down and calls initView again.
 */
package cn.alnora.ugoal

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.alnora.lib_common.app.BaseApplication
import cn.alnora.lib_common.base.activitys.BaseVMActivity
import cn.alnora.lib_common.beans.XiaoeInfoBean
import cn.alnora.lib_common.utils.DialogUtil
import cn.alnora.lib_common.utils.FastClickUtil
import cn.alnora.lib_common.utils.LogUtils
import cn.alnora.lib_common.utils.MmkvHelper
import cn.alnora.lib_common.utils.ToastUtils
import cn.alnora.lib_common.widgets.update_widget.UpdateManager
import cn.alnora.ugoal.beans.ShareBean
import cn.alnora.ugoal.beans.ShareVisiblePathBean
import cn.alnora.ugoal.binding.ActivityMainBinding
import cn.alnora.ugoal.repository.MainRepository
import cn.alnora.ugoal.utils.WebUrlChecker
import cn.alnora.ugoal.viewmodel.MainViewModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.permissionx.guolindev.PermissionX
import com.umeng.socialize.UMShareAPI
import com.xiaoe.shop.webcore.core.XEToken
import com.xiaoe.shop.webcore.core.XiaoEWeb
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse

import app.base.common.constant.XiaoEConst
import cn.alnora.lib_mine.manager.UserManager
import app.repository.BaseViewModel2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.system.exitProcess

/**
 * 主界面：承载小鹅通 H5 页面（顶栏 + WebView）。
 */
@Route(path = "/main/main_page")
class MainActivity : BaseVMActivity<MainViewModel, MainRepository>(), View.OnClickListener  {

    // 界面与状态
    private val mBinding: ActivityMainBinding by lazy {
        // The layout is inflated and attached as content the first time any view below is
        // accessed, not when the activity is constructed.
        ActivityMainBinding.inflate(layoutInflater).apply { setContentView(root) }
    }
    private val titleView: TextView by lazy { mBinding.tvMainTitle }
    private val shareVisibleView: ImageView by lazy { mBinding.ivShare }
    private val settingButton: ImageView by lazy { mBinding.ivSetting }
    private val backButton: ImageView by lazy { mBinding.ivMainBack }
    private val splashView: ImageView by lazy { mBinding.ivMainSplash }
    /**
     * Filled by the share-path request; a URL containing any of these substrings makes the share
     * button visible.
     */
    private val shareVisiblePaths = mutableListOf<String>()
    /**
     * Last title reported by the page through action 4; it drives the share, back and setting
     * visibility.
     */
    private var h5Title = ""
    /**
     * Together with lastOpenUrl this debounces opening the local browser page; -1 and an empty URL
     * mean nothing was opened recently.
     */
    private var lastOpenTime = -1L
    private var lastOpenUrl = ""
    /**
     * Assigned in setupWebView, so any access before initView throws.
     */
    private lateinit var mXiaoEWeb: XiaoEWeb

    // 接口结果处理
    private fun handleLoginResult(uiState: BaseViewModel2.UiState<*>) {
        // A failure message means the refresh failed, so the user is logged out locally and sent
        // to the login page; if a state carried both message and data, both branches would run.
        uiState.message?.let {

            LogUtils.debug(className + "  请求 失败：" + it + "，手动退出，调起登录页面")
            UserManager.getInstanceLazy().logout()
            dismissLoading()
            ARouter.getInstance().build("/mine/login_page").navigation()
        }

        uiState.data?.let {
            // The cast only fixes the type; saving the info and then posting the string event lets
            // onLoginState sync the new token into the web view.
            it as XiaoeInfoBean?
            LogUtils.debug(className + " 请求 登录成功 成功：" + it)
            UserManager.getInstanceLazy().saveXiaoeInfo(it)
            EventBus.getDefault().post("login_success")
            dismissLoading()
        }
    }

    private fun clearLoginCache(uiState: BaseViewModel2.UiState<*>) {
        // Local login data is cleared whatever the logout request returned.
        UserManager.getInstanceLazy().logout()
    }

    private fun handleSharePathResult(uiState: BaseViewModel2.UiState<*>) {
        // A null data field keeps the previous paths; otherwise the list is replaced as a whole.
        val bean = uiState.data as ShareVisiblePathBean?
        bean?.let {
            shareVisiblePaths.clear()
            shareVisiblePaths.addAll(it.path)
        }
    }

    // 业务处理
    private fun shareContent(jsonStr: String?) {
        // An empty payload from the bridge shows a retry prompt instead of a dialog.
        if (jsonStr.isNullOrEmpty()) {
            LogUtils.debug("分享内容不存在！")
            ToastUtils.showInfo("请重试")
            return
        }

        // Parses the bridge payload into the link, title, content and image passed to the share
        // dialog.
        val bean = mGson.fromJson(jsonStr, ShareBean::class.java)
        DialogUtil.showShareDialog(
            this, bean.share_link, bean.share_title,
            bean.share_content, bean.share_image
        )
    }

    private fun updateShareVisibility(url: String) {
        // Order, cart and payment-complete pages never show share, whatever the URL.
        if (h5Title.isNotEmpty() && (h5Title == "确认订单" || h5Title == "购物车" || h5Title == "支付完成")) {
            shareVisibleView.visibility = View.INVISIBLE
            return
        }

        // url 包含任一可见路径时展示分享按钮
        if (shareVisiblePaths.isNotEmpty()) {
            // Each pass overwrites the visibility, so the loop ends on VISIBLE at the first match,
            // or on INVISIBLE after checking every path. For url ".../course/1" and paths ["live",
            // "course"], the first pass sets INVISIBLE and the second sets VISIBLE and breaks.
            for (path in shareVisiblePaths) {
                val isContain = url.contains(path)
                shareVisibleView.visibility = if (isContain) View.VISIBLE else View.INVISIBLE
                if (isContain) {
                    break
                }
            }
        } else {
            // With no paths loaded, the button keeps whatever visibility it had before.
            LogUtils.debug(className + " MyWebViewClient onPageStarted mShareVisibleList == null")
        }
    }

    /**
     * 处理小鹅通 Token 过期逻辑
     *
     *
     * 1. 调用登录接口
     */
    private fun handleTokenExpired() {
        LogUtils.debug(className + " dealXiaoETokenExpire token 过期")
        // The indicator is dismissed in handleLoginResult once a result with a message or data
        // arrives.
        showLoading()
        mViewModel.loginXiaoE()      // 刷新登录态
    }

    // ==================== 交互 ====================
    private fun hideSplash() {
        splashView.visibility = View.GONE
    }

    private fun checkUpdate() {
        UpdateManager.check()
    }

    // ================= 点击 =================
    private fun onShareClick(v: View?) {
        // Ignores taps when the current page is not meant to be shared.
        if (shareVisibleView.visibility != View.VISIBLE) {
            return
        }

        mXiaoEWeb.share()
    }

    private fun onBackClick(v: View?) {
        if (backButton.visibility != View.VISIBLE) {
            return
        }

        // Only steps back within the web history and never finishes the activity.
        if (!mXiaoEWeb.canGoBack()) {
            return
        }

        mXiaoEWeb.handlerBack()
    }

    private fun onSettingClick(v: View?) {
        // Drops repeated quick taps so the setting page is not opened twice.
        if (FastClickUtil.isFastClick()) {
            return
        }

        ARouter.getInstance().build("/mine/setting_page").navigation()
    }

    private fun onLogoutClick(v: View?) {
        // Clears the SDK's login state; the trigger is shown only in debug builds with the
        // manual-exit flag set.
        mXiaoEWeb.syncNot()
        XiaoEWeb.userLogout(this)
    }

    private fun onDebugLongClick(v: View?): Boolean {
        // Returning true consumes the long press even in release builds, where nothing else
        // happens.
        if (BaseApplication.isDebug) {
            ARouter.getInstance().build("/main/test_page").navigation()
        }

        return true
    }

    private fun setupWebView() {
        // Builds the SDK web view as a full-size child of the container and starts loading the
        // start URL; the bridge listener is attached right after.
        mXiaoEWeb = XiaoEWeb.with(this)
            .setWebParent(
                mBinding.llContainer,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultUI()
            .useDefaultTopIndicator(ContextCompat.getColor(this, R.color.color_007FFD))
            .buildWeb()
            .loadUrl(XiaoEConst.XIAOE_URL)

        mXiaoEWeb.setJsBridgeListener { actionType: Int, response: JsCallbackResponse ->
            onJsBridgeCallback(actionType, response) }
    }


    /**
     * 处理小鹅通 jsBridge 逻辑
     * @param actionType   ：当前 action
     * @param response ：当前调用返回体
     */
    private fun onJsBridgeCallback(actionType: Int, response: JsCallbackResponse) {
        // Callbacks can still arrive while the activity is closing; they are dropped so no UI or
        // navigation is touched.
        if (isFinishing) {
            LogUtils.debug(className + " setJsBridgeListener isFinishing 页面即将关闭 ")
            return
        }

        LogUtils.log("actionType  = $actionType , response  = $response", className)
        when (actionType) {
            // 1：分享
            1 -> {
                LogUtils.debug(className + " 分享 action：" + response.responseData)

                // Storage permissions are requested first, and the share dialog opens only if both
                // are granted.
                PermissionX.init(this)
                    .permissions(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                    .request { allGranted, grantedList, deniedList
                        ->
                        if (allGranted) {
                            shareContent(response.responseData)
                        } else {
                            // 权限被拒绝
                            ToastUtils.showError("权限被拒绝无法进行分享，请在设置中开启权限")

                            LogUtils.debug(className + " 分享 action 权限被拒绝：" + deniedList)
                        }
                    }
            }

            // 2：需要登录，未登录时打开登录页，否则刷新小鹅通登录态
            2 -> {
                // Share is hidden while login is pending. Without a local token the user goes to
                // login; otherwise the SDK token is refreshed.
                shareVisibleView.visibility = View.INVISIBLE
                if (UserManager.getInstanceLazy().loginToken.isEmpty()) {
                    ARouter.getInstance().build("/mine/login_page").navigation()
                    return
                }
                handleTokenExpired()
            }

            // 5：打开链接回调
            5 -> {
                LogUtils.debug(className + " action 打开的链接回调：" + response.responseData)
            }

            /*
             4：H5 的 title 回调
             根据 title 判断当前页面
             */
            4 -> {
                // The title is stored before the redirect check, so later share and setting logic
                // sees the latest value.
                h5Title = response.responseData

                LogUtils.debug(
                    className + " TITLE_RECEIVE "
                            + "小鹅通 url = " + mXiaoEWeb.url + " mH5TitleStr = " + h5Title
                )

                // 已改用本地 WebView 打开时，旧页面已回退
                if (openLocalWebViewIfNeeded(mXiaoEWeb.url, h5Title)) {
                    return
                }

                // The raw "weixin" title is replaced with a readable label before it is displayed.
                if ("weixin" == h5Title) {
                    h5Title = "微信支付"
                }

                titleView.text = h5Title

                // WebUrlChecker decides from the URL and title whether the back arrow appears.
                backButton.visibility = if (WebUrlChecker.check(mXiaoEWeb.url, h5Title))
                    View.VISIBLE else View.INVISIBLE

                // 分享
                updateShareVisibility(mXiaoEWeb.url)

                // 未开启设置展示时，仅在已登录且处于“我的”页面时展示设置
                val isAutoShowSetting = !MmkvHelper.getBoolean("is_show_set_xiaoe", false)
                        && ((UserManager.getInstanceLazy().loginToken.isEmpty()
                        || h5Title != "我的"))
                // Setting shows when the "is_show_set_xiaoe" flag is on, or when logged in on the
                // "我的" page. Example: flag off, a token present and title "我的" give
                // isAutoShowSetting false, so the button is VISIBLE.
                settingButton.visibility = if (isAutoShowSetting) View.GONE else View.VISIBLE
            }

            else -> {}
        }
    }

    /**
     * Returns true when the URL contains "megagame/activity", which tells the caller to skip its
     * normal title handling.
     */
    private fun openLocalWebViewIfNeeded(url: String, title: String): Boolean {
        // megagame/activity 页面改用本地 WebView 打开
        val isUseLocalWebView = url.contains("megagame/activity")
        if (isUseLocalWebView) {
            // A second callback within 1500 ms of the last open counts as the same page, so it
            // resets the debounce state and opens nothing. For example, opened at t=10000 with a
            // callback at t=10800 gives 800 < 1500, so it is skipped.
            if (lastOpenUrl.isNotEmpty() && System.currentTimeMillis() - lastOpenTime < 1500) {
                LogUtils.debug(
                    className
                            + " isUseLocalWebView  重复使用本地 WebView 打开 lastOpenUrl  = "
                            + lastOpenUrl
                )
                lastOpenUrl = ""
                lastOpenTime = -1L
                return true
            }

            lastOpenTime = System.currentTimeMillis()
            lastOpenUrl = url
            ARouter.getInstance().build("/broswer/broswer_page")
                .withString("url", url)
                .withString("title", title)
                .withTransition(R.anim.fade_in, R.anim.fade_out)
                .navigation(this)

            // Steps the SDK web view back so the redirected page is not left showing behind the
            // local browser.
            mXiaoEWeb.handlerBack()
        }

        LogUtils.debug(
            className + " isUseLocalWebView = " + isUseLocalWebView
                    + "  ， url  = " + url + " , title = " + title + "  "
        )

        // False for every URL without the marker, so normal title handling continues.
        return isUseLocalWebView
    }

    // ==================== 生命周期 ====================
    override fun initData() {
        // 启动图关闭消失
        splashView.postDelayed({
            // The splash hides 2 seconds after initData, independent of page loading.
            hideSplash()
        }, 2000L)
    }

    override fun getLayoutResId(): Int
        {
            return R.layout.activity_main
        }

    override fun initView() {
        // Must run first, since the later steps and every handler use mXiaoEWeb.
        setupWebView()

        // 检测更新
        checkUpdate()

        // 设置
        settingButton.setOnClickListener { this.onSettingClick(it) }

        // 已登录且小鹅通 token 过期时重新登录
        val hasLocalLogin = UserManager.getInstanceLazy()
            .loginToken
            .isNotEmpty()
        // Refreshes only when a local login exists but the SDK token has expired; without a local
        // login, bridge action 2 handles it later.
        if (hasLocalLogin && UserManager.getInstanceLazy().isXiaoeTokenExpired()) {
            handleTokenExpired()
        }

        // 主动退出
        mBinding.tvExitXiaoe.visibility = if (BaseApplication.isDebug
            && (MmkvHelper.getBoolean("is_manual_exit_xiaoe", false))
        ) View.VISIBLE else View.GONE

        mBinding.tvExitXiaoe.setOnClickListener { onLogoutClick(it) }

        // 测试板块
        mBinding.rlTitleBar.setOnLongClickListener { this.onDebugLongClick(it) }

        // 加载分享可见路径
        mViewModel.getShareVisiblePath()

        // 分享
        shareVisibleView.setOnClickListener{this.onShareClick(it)}

        // 返回
        backButton.setOnClickListener { this.onBackClick(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to both the web SDK and the share SDK.
        mXiaoEWeb.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        v?.id
    }

    override fun onDestroy() {
        super.onDestroy()
        // Kills the process after teardown, so closing this page ends the app.
        exitProcess(0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys the SDK consumes stop here; all others get default handling.
        if (mXiaoEWeb.handlerKeyEvent(keyCode, event)) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginState(eventName: String) {
        // Events are plain strings; empty ones, or ones arriving while the activity is finishing,
        // are ignored.
        if (isFinishing || eventName.isEmpty()) {
            return
        }

        LogUtils.debug(className + " onLoginState 事件：" + eventName)
        when (eventName) {
            "login_success" -> {
                // With no stored info there is nothing to sync.
                val xiaoeInfoBean =
                    UserManager.getInstanceLazy()
                        .xiaoeInfoBean ?: return
                mXiaoEWeb.sync(XEToken(xiaoeInfoBean.token_key, xiaoeInfoBean.token_value))
            }

            "exiting_out" -> {
                // Loading is shown here, while the logout result handler only clears local data.
                showLoading()
                mViewModel.loginOut()
            }

            "login_out" -> {
                // Clears the SDK login and hides setting, then destroys and removes the old web
                // view before it is rebuilt.
                mXiaoEWeb.syncNot()
                XiaoEWeb.userLogout(this)
                settingButton.visibility = View.GONE
                mXiaoEWeb.onDestroy()
                mBinding.llContainer.removeAllViews()
                // The old web view is destroyed first; running initView again rebuilds the web view
                // and reloads the start URL. It also
                // registers the listeners again, requests the share paths again and checks for
                // updates again.
                initView()
                dismissLoading()
            }

            "login_failed" -> {
                LogUtils.debug(
                    className + " 接收到登录失败事件，回退 webview mXiaoEWeb.canGoBack() = " +
                            mXiaoEWeb.canGoBack()
                )

                // When login fails, leaves the page that required it, if there is history to go
                // back to.
                if (mXiaoEWeb.canGoBack()) {
                    mXiaoEWeb.handlerBack()
                }
            }

            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        mXiaoEWeb.onPause()

        if (isFinishing) {
            // When finishing, the web view is destroyed already in onPause.
            mXiaoEWeb.onDestroy()
        }
    }

    override fun onPre() {
        // Turns on EventBus so onLoginState receives the string events.
        setEventBusEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        mXiaoEWeb.onResume()
    }

    override fun startObserve() {
        // 登录
        mViewModel.apply {
            // Three LiveData streams feed the result handlers above, each bound to this activity's
            // lifecycle.
            xiaoeLiveData.observe(this@MainActivity) {
                handleLoginResult(it)
            }

            loginOutLiveData.observe(this@MainActivity) {
                clearLoginCache(it)
            }

            shareVisiblePathLiveData.observe(this@MainActivity) {
                handleSharePathResult(it)
            }
        }

    }

}
