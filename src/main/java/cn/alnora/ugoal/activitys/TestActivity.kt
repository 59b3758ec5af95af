/*
 * Debug settings screen, reached by its route path, where a tester picks the server environment,
 * SSO login and several xiaoe options, each kept under an MmkvHelper key. initView sets every
 * switch from its stored value, then attaches a listener that stores the new value, shows loading
 * and calls restartAfterDelay. The view binding is built lazily and sets the content view on first
 * access.
 */
package cn.alnora.ugoal.activitys

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import cn.alnora.lib_common.app.AppEnv
import cn.alnora.lib_common.app.AppUrls
import cn.alnora.lib_common.base.activitys.BaseActivity
import cn.alnora.lib_common.utils.MmkvHelper
import cn.alnora.lib_common.utils.ToastUtils
import cn.alnora.ugoal.R
import cn.alnora.ugoal.binding.ActivityTestBinding
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/test_page")
class TestActivity : BaseActivity() {

    /**
     * Posts on a bound view so the callback runs on the main thread after 1000 ms; it only hides
     * the loading indicator and shows a toast asking the user to kill and reopen the app, so
     * nothing stored is applied inside this screen.
     */
    private fun restartAfterDelay() {
        getBinding().debugHostLayout.postDelayed({
            dismissLoading()
            ToastUtils.showInfo("修改成功，请手动杀死应用，重新进入")
        }, 1000)
    }

    private fun getCurrentHostType(): AppEnv = hostProvider

    /**
     * Read once, on first use, from the current AppUrls host config, so writes of
     * current_host_type made in this screen do not change what getCurrentHostType returns.
     */
    private val hostProvider: AppEnv by lazy { AppUrls.HostConfig.INSTANCE.currentEnv }


     override fun getLayoutResId() : Int {
        return R.layout.activity_test
    }

    override fun initData() {

    }

    /**
     * Calls the generated static inflate(LayoutInflater) by reflection, casts it and sets its root
     * as the content view, so the first getBinding call also shows the layout; that call must come
     * after the activity has a layoutInflater.
     */
    private val binding: ViewBinding? by lazy {
        val inflate = ActivityTestBinding::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater)
        val invokeBinding = inflate as ActivityTestBinding
        setContentView(invokeBinding.root)
        invokeBinding
    }

    /**
     * Casts the lazily built binding back to ActivityTestBinding so callers reach its typed views.
     */
    private fun getBinding(): ActivityTestBinding = binding as ActivityTestBinding

    private val testHostSwitch by lazy {
        getBinding().debugHostSwitch
    }

    private val preHostSwitch by lazy {
        getBinding().preHostSwitch
    }

    private val releaseHostSwitch by lazy {
        getBinding().releaseHostSwitch
    }

    private val ssoLoginSwitch by lazy {
        getBinding().ssoHostSwitch
    }

    private val showXiaoeSwitch by lazy {
        getBinding().setVisibleSwitch
    }

    private val appVersion = "v1.2.7"

    // sso登录是否开启
    private var ssoLoginEnabled : Boolean = MmkvHelper.getBoolean("is_sso_login", true)


    override fun initView() {
        getBinding().packageInfoText.text = appVersion
        getBinding().closeImage.setOnClickListener {
            finish()
        }

        // 服务器地址
        getBinding().hostConfigText.text = "当前地址:\n${AppUrls.INSTANCE.baseUrl}"

        getBinding().debugHostText.text = "测试：https://test-voice.example/"
        // isChecked is set before the listener is attached, so restoring the stored state does not
        // fire a write or a loading dialog.
        testHostSwitch.isChecked = getCurrentHostType() == AppEnv.TEST
        // Only turning a host switch on stores its environment name; turning one off writes
        // nothing, and the three host switches do not uncheck each other here.
        testHostSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showLoading()
                MmkvHelper.putString("current_host_type", AppEnv.TEST.name)
                restartAfterDelay()
            }
        }

        getBinding().preHostText.text = "预发：https://staging-voice.example/"
        preHostSwitch.isChecked = getCurrentHostType() == AppEnv.PRE
        preHostSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showLoading()
                MmkvHelper.putString("current_host_type", AppEnv.PRE.name)
                restartAfterDelay()
            }
        }

        getBinding().releaseHostText.text = "正式：https://voice.example/"
        releaseHostSwitch.isChecked = getCurrentHostType() == AppEnv.RELEASE
        releaseHostSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showLoading()
                MmkvHelper.putString("current_host_type", AppEnv.RELEASE.name)
                restartAfterDelay()
            }
        }

        ssoLoginSwitch.isChecked = ssoLoginEnabled
        // Unlike the host switches, this stores both on and off under is_sso_login, which reads as
        // true when unset.
        ssoLoginSwitch.setOnCheckedChangeListener { _, isChecked ->
            showLoading()
            MmkvHelper.putBoolean("is_sso_login", isChecked)
            restartAfterDelay()
        }

        initXiaoeUrls()

        // 测试过期时间
        getBinding().expireTimeSwitch.isChecked = MmkvHelper.getBoolean("is_test_xiaoe_token_expires_time", false)
        getBinding().expireTimeSwitch.setOnCheckedChangeListener { _, isChecked ->
            showLoading()
            MmkvHelper.putBoolean("is_test_xiaoe_token_expires_time", isChecked)
            restartAfterDelay()
        }


        // 是否显示 true 是开启， false 关闭
        getBinding().setVisibleSwitch.isChecked = MmkvHelper.getBoolean("is_show_set_xiaoe", false)
        getBinding().setVisibleSwitch.setOnCheckedChangeListener { _, isChecked ->
            showLoading()
            MmkvHelper.putBoolean("is_show_set_xiaoe", isChecked)
            restartAfterDelay()
        }
    }

    /**
     *  小鹅增加两个本地配置地址
     */
    private fun initXiaoeUrls() {
        // A missing key reads as true, so the first URL starts selected; the two switches always
        // start as opposites of this one flag.
        val isRelease = MmkvHelper.getBoolean("is_xiaoe_release_url", true)
        getBinding().homeUrl1Text.text = "https://APP_ID.h5.xiaoeknow.com/"
        getBinding().homeUrl2Text.text = "https://APP_ID.h5.xiaoeknow.com/mp/eyJpZCI6IjI4MDA3MDkifQ"
        val url1Switch = getBinding().homeUrl1Switch
        val url2Switch = getBinding().homeUrl2Switch
        url1Switch.isChecked = isRelease
        url2Switch.isChecked = !isRelease
        // Checking a switch stores true for the first URL or false for the second; unchecking
        // stores nothing.
        url1Switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showLoading()
                MmkvHelper.putBoolean("is_xiaoe_release_url", true)
                restartAfterDelay()
            }
        }
        url2Switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showLoading()
                MmkvHelper.putBoolean("is_xiaoe_release_url", false)
                restartAfterDelay()
            }
        }
    }
}
