/*
 * Lists the location, camera and album permission rows; tapping any of them calls
 * PrivacyHelper.show with this activity, while the back button finishes.
 */
package cn.alnora.lib_mine.activitys

import android.view.View

import app.ui.binding.PrivacySettingBinding
import cn.alnora.lib_common.base.activitys.BaseActivity
import cn.alnora.lib_mine.privacy.PrivacyHelper
import app.mine.ui.config.LayoutRes

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/mine/pricacy_setting")
class PrivacySettingActivity : BaseActivity(), View.OnClickListener {


    private val binding by viewbinding<PrivacySettingBinding>()


    override fun initView() {
        binding.settingBack.setOnClickListener(this)
        binding.locationLayout.setOnClickListener(this)
        binding.cameraLayout.setOnClickListener(this)
        binding.albumLayout.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun getLayoutResId(): Int {
        return LayoutRes.privacy_setting_activity
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.settingBack -> {
                finish()
            }
            // The three rows share one branch, so they all make the same PrivacyHelper.show call,
            // with nothing passed to say which row was tapped.
            binding.locationLayout,binding.cameraLayout,binding.albumLayout -> {
                PrivacyHelper.show(this)
            }
        }
    }

    override fun onPre() {
        super.onPre()
    }

}
