/*
 * Drives the settings screen: rows navigate through ARouter, a switch keeps the recommend_switch
 * flag in MMKV, the version row runs a manual update check, and two paths end the session. Signing
 * out only asks for confirmation in a reusable dialog, then posts "exiting_out" and closes.
 * Account cancellation asks the view model to checkLogout; when logoutState delivers data, the
 * activity calls SsoClient.logoff and, on success, posts the same event and closes. Because the
 * activity also subscribes to EventBus, any "exiting_out" event, including its own, finishes it.
 */
package cn.alnora.lib_mine.activitys

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import app.data.options.LoginRepository
import app.data.options.RequestState
import app.sso.client.SsoClient
import app.ui.binding.SettingBinding
import cn.alnora.appboot.commonsdk.entity.TicketInfo
import cn.alnora.lib_common.app.AppUrls
import cn.alnora.lib_common.base.activitys.BaseVMActivity
import cn.alnora.lib_common.utils.DeviceUtils
import cn.alnora.lib_common.utils.DialogUtils
import cn.alnora.lib_common.utils.FastClickUtil
import cn.alnora.lib_common.utils.LogUtils
import cn.alnora.lib_common.utils.MmkvHelper
import cn.alnora.lib_common.utils.NetworkUtils
import cn.alnora.lib_common.utils.ToastUtils
import cn.alnora.lib_common.widgets.common_dialog.CommonDialog
import cn.alnora.lib_common.widgets.update_widget.UpdateManager
import cn.alnora.lib_mine.manager.UserManager
import app.mine.ui.config.LayoutRes
import cn.alnora.lib_mine.res.StringRes
import cn.alnora.sso.config.LoginCallback
import login.viewmodel.LoginViewModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mine/setting_page")
class SettingActivity : BaseVMActivity<LoginViewModel, LoginRepository>(), View.OnClickListener {

    private val binding by viewbinding<SettingBinding>()

    /**
     * Resolved on first use, after the binding exists; initView fills it with the app version
     * name.
     */
    private val titleView: TextView by lazy {
        binding.tvCurrentVersion
    }

    private var dialog: CommonDialog? = null
    override fun getLayoutResId(): Int {
        return LayoutRes.mine_activity_setting
    }

    override fun initView() {
        binding.settingBack.setOnClickListener(this)
        binding.aboutUsLayout.setOnClickListener(this)
        binding.serviceProtocolLayout.setOnClickListener(this)
        binding.privacyPolicyLayout.setOnClickListener(this)
        binding.currentVersionLayout.setOnClickListener(this)
        binding.tvExitLogin.setOnClickListener(this)
        binding.connectTeacherLayout.setOnClickListener(this)
        binding.writeOffLayout.setOnClickListener(this)
        // The switch starts checked when recommend_switch has never been saved. The listener is
        // attached after setChecked, so setting the initial state does not write the value back.
        binding.gtSwitch.setChecked(MmkvHelper.getBoolean("recommend_switch",true))
        binding.gtSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            onRecommendSwitchChanged(compoundButton,isChecked)
        }
        titleView.text = DeviceUtils.getVersionName()

    }

    /**
     * 保存推荐开关状态
     * @param compoundButton CompoundButton
     * @param isChecked Boolean
     */
    private fun onRecommendSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        MmkvHelper.setBoolean("recommend_switch",isChecked);
    }

    private fun onDialogCancel(view: View) {
        // dialog is non-null here, because this listener belongs only to the dialog that was
        // created and stored in the field before show was called.
        dialog!!.dismiss()
    }

    private fun onDialogConfirm(view: View) {
        // Confirming posts exiting_out before finishing, and onEventReceive in this same activity
        // also reacts to that event by calling finish.
        EventBus.getDefault().post("exiting_out")
        finish()
    }

    override fun startObserve() {
        mViewModel.logoutState.observe(this) {
            handleLogoutResult(it)
        }
    }

    /**
     * An error only shows its message. Data means the server check passed, so the SSO client is
     * asked to log off the account identified by the stored user phone.
     */
    private fun handleLogoutResult(it: RequestState<String>) {
        if (it.isLoading) {
            // 显示 加载中
            showLoading()
        }
        it.message?.apply {
            //请求失败
            dismissLoading()
            ToastUtils.showInfo(this)
        }
        it.data?.apply {
            //请求成功
            dismissLoading()
            SsoClient.instance.logoff(
                this@SettingActivity, UserManager.getInstanceLazy()?.userPhone,
                object : LoginCallback {
                    override fun onError(code: Int, msg: String?) {
                        ToastUtils.showInfo(msg)
                    }

                    // The screen closes only after the SSO logoff succeeds; onError leaves it open
                    // and shows the client's message.
                    override fun onSuccess(serviceTicket: TicketInfo?) {
                        EventBus.getDefault().post("exiting_out")
                        finish()
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.settingBack -> {
                finish()
            }
            binding.aboutUsLayout -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.INSTANCE.aboutUsUrl)
                    .withString("title", "关于U等生")
                    .navigation()
            }
            binding.serviceProtocolLayout -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.INSTANCE.userAgreementUrl)
                    .withString("title", "服务协议")
                    .navigation()
            }
            binding.privacyPolicyLayout -> {
                ARouter.getInstance().build("/mine/pricacy_center")
                    .navigation()
            }
            binding.currentVersionLayout -> {
                // Repeated taps inside FastClickUtil's window are dropped before any network check
                // or loading work.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showInfo(getString(StringRes.network_unavailable))
                    return
                }

                // Loading is shown before the check, and each of the three callback branches
                // dismisses it.
                showLoading()

                MmkvHelper.putString("last_check_update", "")

                UpdateManager.checkUpdate(object :
                    UpdateManager.UpdateCallback() {
                    // A failed check shows the same "already latest" toast as onNoUpdate, while
                    // onHasUpdate shows no toast at all.
                    override fun onError() {
                        super.onError()
                        ToastUtils.showInfo("当前已是最新版本")
                        dismissLoading()
                    }

                    override fun onHasUpdate() {
                        super.onHasUpdate()
                        dismissLoading()
                    }

                    override fun onNoUpdate() {
                        super.onNoUpdate()
                        dismissLoading()
                        ToastUtils.showInfo("当前已是最新版本")
                    }
                })
            }
            binding.tvExitLogin -> {
                //退出当前的登录状态
                if (dialog == null) {
                    dialog = DialogUtils.showHintDialog(
                        this, "提示",
                        "是否退出账号？",
                        { view -> onDialogCancel(view) },
                        "取消",
                        { view -> onDialogConfirm(view) },
                        "退出"
                    )
                }

                dialog!!.show()
            }
            binding.connectTeacherLayout -> {
                ARouter.getInstance().build("/main/connect_page")
                    .withInt("type", 2)
                    .navigation()
            }

            binding.writeOffLayout -> {
                // Only starts the request; the outcome comes back through logoutState to
                // handleLogoutResult.
                mViewModel.checkLogout()
            }
        }
    }

    /**
     * Runs on the main thread. Empty names are ignored, and any name containing exiting_out in any
     * letter case closes the screen, so another screen's sign-out event also closes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceive(eventName: String) {
        if (eventName.isEmpty()) {
            return
        }
        LogUtils.log("${className} onEventReceive 接收到事件为：${eventName} ")
        if (eventName.contains("exiting_out", true)) {
            finish()
        }
    }

    override fun initData() {

    }

    override fun onPre() {
        super.onPre()
        // Turns on the base class's event bus option while the screen is being prepared;
        // onEventReceive relies on it to get events.
        setEventBusEnabled(true)
    }
}
