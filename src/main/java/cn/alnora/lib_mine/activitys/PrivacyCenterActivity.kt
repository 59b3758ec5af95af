package cn.alnora.lib_mine.activitys

import android.view.View

import app.ui.binding.PrivacyCenterBinding
import cn.alnora.lib_common.app.AppUrls
import cn.alnora.lib_common.base.activitys.BaseActivity
import cn.alnora.lib_mine.res.LayoutRes2

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

/**
 * SettingActivity navigates by this exact string, so both places must stay identical.
 */
@Route(path = "/mine/pricacy_center")
class PrivacyCenterActivity : BaseActivity(), View.OnClickListener {

    private val binding by viewbinding<PrivacyCenterBinding>()

    override fun initView() {
        binding.settingBack.setOnClickListener(this)
        binding.privacyDescLayout.setOnClickListener(this)
        binding.privacyProtocolLayout.setOnClickListener(this)
        binding.infoListLayout.setOnClickListener(this)
        binding.thirdListLayout.setOnClickListener(this)
        binding.privacySettingLayout.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun getLayoutResId(): Int {
        return LayoutRes2.privacy_center_activity
    }

    /**
     * Document rows open the shared browser route with a "url" and a "title" extra. The settings
     * row instead opens PrivacySettingActivity by its route string.
     */
    override fun onClick(v: View?) {
        // Views not listed here fall through and do nothing. A null view also matches no branch.
        when (v) {
            binding.settingBack -> {
                finish()
            }
            binding.privacyDescLayout -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.privacyPolicyUrl)
                    .withString("title", "隐私概要")
                    .navigation()
            }
            binding.privacyProtocolLayout -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.privacyUrl)
                    .withString("title", "隐私协议")
                    .navigation()
            }
            binding.infoListLayout -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.personalInfoUrl)
                    .withString("title", "个人信息收集清单")
                    .navigation()
            }
            binding.thirdListLayout -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.sdkListingUrl)
                    .withString("title", "第三方信息共享清单")
                    .navigation()
            }
            binding.privacySettingLayout -> {
                ARouter.getInstance().build("/mine/pricacy_setting")
                    .navigation()
            }
        }
    }

    override fun onPre() {
        super.onPre()
    }

}
