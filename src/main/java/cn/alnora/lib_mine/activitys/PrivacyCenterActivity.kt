/*
 * Shows a privacy menu whose rows open pages through ARouter. Four rows open the
 * /broswer/broswer_page route with a url from AppUrls.AgreementUrls.INSTANCE and a fixed title,
 * one opens the privacy setting screen, and the back button finishes. All clicks go to the
 * activity's single onClick, which tells the rows apart by comparing the clicked view with the
 * binding's views.
 */
package cn.alnora.lib_mine.activitys

import android.view.View

import app.ui.binding.PrivacyCenterBinding
import cn.alnora.lib_common.app.AppUrls
import cn.alnora.lib_common.base.activitys.BaseActivity
import app.mine.ui.config.LayoutRes

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/mine/pricacy_center")
class PrivacyCenterActivity : BaseActivity(), View.OnClickListener {

    private val binding by viewbinding<PrivacyCenterBinding>()

    /**
     * Each listener is the activity itself, so any view added here also needs a matching branch in
     * onClick, or its clicks do nothing.
     */
    override fun initView() {
        binding.settingBack.setOnClickListener(this)
        binding.llPrivacyDesc.setOnClickListener(this)
        binding.llPrivacyProtocol.setOnClickListener(this)
        binding.llInfoList.setOnClickListener(this)
        binding.llThirdList.setOnClickListener(this)
        binding.llPrivacySetting.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun getLayoutResId(): Int {
        return LayoutRes.privacy_center_activity
    }

    /**
     * when compares the clicked view against each binding view in turn; a null view or any view
     * not listed matches no branch and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.settingBack -> {
                finish()
            }
            binding.llPrivacyDesc -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.INSTANCE.privacyPolicyUrl)
                    .withString("title", "隐私概要")
                    .navigation()
            }
            binding.llPrivacyProtocol -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.INSTANCE.privacyUrl)
                    .withString("title", "隐私协议")
                    .navigation()
            }
            binding.llInfoList -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.INSTANCE.personalInfoUrl)
                    .withString("title", "个人信息收集清单")
                    .navigation()
            }
            binding.llThirdList -> {
                ARouter.getInstance().build("/broswer/broswer_page")
                    .withString("url", AppUrls.AgreementUrls.INSTANCE.sdkListingUrl)
                    .withString("title", "第三方信息共享清单")
                    .navigation()
            }
            binding.llPrivacySetting -> {
                // Opens PrivacySettingActivity, which is registered under this same route string.
                ARouter.getInstance().build("/mine/pricacy_setting")
                    .navigation()
            }
        }
    }

    override fun onPre() {
        super.onPre()
    }

}
