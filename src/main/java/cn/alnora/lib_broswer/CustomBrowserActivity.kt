/*
 * A router-reachable web page that loads the "url" extra, optionally hides its title bar and
 * registers three handlers the loaded page can call through the bridge. onPre reads the extras
 * into mUrl, mTitle and isShowTitleBar, and initView applies them and registers the handlers. The
 * payComplete handler sets isDaSaiUrl and needOpenUrl. From then on, when isDaSaiUrl is true, the
 * back key, the system back press and the back icon all go through navigateToBrowser instead of
 * closing normally. loginSuccess jumps through navigateToBrowser at once, and logOut only clears
 * web cache and cookies.
 */
package cn.alnora.lib_broswer

import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import cn.alnora.lib_common.app.BaseApplication
import cn.alnora.lib_common.utils.LogUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.filechooser.FileCompressor

@Route(path = "/broswer/broswer_page")
class CustomBrowserActivity : BaseBrowserActivity(), FileCompressor.FileCompressEngine {

    /**
     * Prefix for every debug log line here; the trailing space separates it from the message.
     */
    private val logTag = "CustomBrowserActivity "


    var mUrl = ""

    var mTitle = ""

    var isShowTitleBar = true


    /**
     * False until payComplete runs; it then becomes true only when mUrl contains
     * "megagame/activity", and it decides the back handling in three methods.
     */
    var isDaSaiUrl = false

    /**
     * Target handed to navigateToBrowser, filled by the payComplete and loginSuccess handlers.
     */
    var needOpenUrl = ""


    override fun getUrl(): String {
        return mUrl
    }

    override fun finish() {
        super.finish()
        // Exit uses no enter animation (0) and a fade-out for the closing page.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun initView() {
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        mRlActionBar.visibility = if (isShowTitleBar) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (mTitle.isNotEmpty()) {
            mTvTitle.text = mTitle
        }

        // 注册一个h5的回调函数
        bridgeWebView.registerHandler("payComplete"
        ) { data, callBack ->
            // 通过返回的h5数据确定之后要打开的链接
            isDaSaiUrl = mUrl.contains("megagame/activity")
            // Data "ok" or "" falls back to mUrl, so reopening reloads the current address; only
            // text starting with "http" becomes the new target.
            needOpenUrl = if (data.isNotEmpty() && data.startsWith("http")) data else mUrl
            LogUtils.debug(logTag + "  registerHandler payComplete,  data  = $data ，isDaSaiUrl = $isDaSaiUrl , needOpenUrl = $needOpenUrl")
        }

        // 注册一个h5的回调函数
        bridgeWebView.registerHandler("logOut"
        ) { data, callBack ->
            // 清除Cookie
            LogUtils.debug(logTag + "  registerHandler loginOut,  data  = $data ")
            // Cache and all cookies are dropped together, so later loads in this WebView start
            // without stored cookies.
            mAgentWeb.clearWebCache()
            AgentWebConfig.removeAllCookies()
        }


        // 登录成功后的回调
        bridgeWebView.registerHandler("loginSuccess"
        ) { data, callBack ->
            // 通过返回的h5数据打开一个链接
            LogUtils.debug(logTag + "  registerHandler loginSuccess,  data  = $data ")
            // Anything not starting with "http" is ignored and the current page stays.
            if (data.isNotEmpty()&&data.startsWith("http")){
                needOpenUrl = data
                navigateToBrowser()
            }
        }

        if (BaseApplication.isDebug) {
            // Debug builds mark the title in a different colour.
            mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_CC4400))
        }
    }

    /**
     * Opens a fresh copy of this same route with needOpenUrl and the current title, then finishes
     * this one, so only the new page remains. isShowTitleBar is not passed, so the new page shows
     * its bar (default true).
     */
    private fun navigateToBrowser() {
        ARouter.getInstance().build("/broswer/broswer_page")
            .withString("url", needOpenUrl).withString("title", mTitle).withTransition(
                R.anim.fade_in, R.anim.fade_out
            ).navigation(this)

        finish()
    }


    override fun onBackPressed() {
        if (isDaSaiUrl) {
            navigateToBrowser()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // Only the back icon is redirected; other clicks keep the base handling.
        if (isDaSaiUrl && v != null && v.id == R.id.iv_browser_back) {
            navigateToBrowser()
            return
        }
        super.onClick(v)
    }


    override fun onDestroy() {
        LogUtils.debug(logTag + " onDestroy 执行")
        // The web view's lifecycle is destroyed before the activity's own teardown.
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Once isDaSaiUrl is set, the back key reopens the page; other keys keep their handling.
        if (isDaSaiUrl && keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToBrowser()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onPre() {
        super.onPre()
        // A missing extra becomes an empty string, so initView keeps the title bar's text.
        mUrl = intent.getStringExtra("url") ?: ""
        mTitle = intent.getStringExtra("title") ?: ""
        isShowTitleBar = intent.getBooleanExtra("isShowTitleBar", true)
    }



    override fun onResume() {
        LogUtils.debug(logTag + " onResume 执行")
        // Web lifecycle resumes before super.onResume.
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }


}
