/*
 * Carries out a third-party login for the platform number in "extra_data_1", which
 * SSOLoginTempSkipActivity sets to 2 for its WeChat icon and 1 for QQ. It starts the ShareManager
 * login; on authorization it passes the auth info and platform to
 * SSOLoginViewModel.thirdPartyLogin. The observed login result ends in success, a phone-input page
 * for index 5005, or a toast plus cancel. Cancelled or failed authorization cancels the login.
 */
package cn.alnora.sso.mvvm.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.basicres.ui.BaseAppCompatActivity;
import cn.alnora.share.mvvm.model.entity.ShareAuthInfo;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.sso.mvvm.viewmodel.SSOLoginViewModel;

import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import share.core.ShareAuthListener;
import share.core.ShareError;
import share.boot.ShareManager;
import app.module.sso.R;

import app.sso.ui.SsoPageNavigator;

public class SSOShareTempSkipActivity extends BaseAppCompatActivity<SSOLoginViewModel> {

    private final static String logTag = SSOShareTempSkipActivity.class.getSimpleName();
    /**
     * Stays -1 when the extra is missing, in which case the activity finishes before any login
     * starts.
     */
    private int shareType;

    @Override
    protected SSOLoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(SSOLoginViewModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(logTag, " onActivityResult " + requestCode + " resultCode : " + resultCode);
        ShareManager shareManager = ShareManager.getInstance();
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
        // Request 1001 copies the child's result to this activity and finishes it.
        if (requestCode == 1001) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_activity_temp_skip);
        Intent intent = getIntent();
        shareType = intent.getIntExtra("extra_data_1", -1);
        if (shareType == -1) {
            finish();
            return;
        }
        // Bound to this activity's lifecycle, so unlike the one-click activity it needs no manual
        // removal.
        viewModel.getLoginResult().observe(this, subBaseResp -> {
            if (subBaseResp.type == 2) {
                SSOLoginActivity.successResult(SSOShareTempSkipActivity.this, (TicketInfo) subBaseResp.data);
            } else if (subBaseResp.index == 5005){
                String openId = SSOLoginViewModel.parseOpenId((String)subBaseResp.data);
                if (TextUtils.isEmpty(openId)) return;
                Bundle bundle = new Bundle();
                LoginIntentData loginIntentData = new LoginIntentData();
                loginIntentData.otherUid = openId;
                // otherType records which platform the id came from, alongside the id, for the
                // phone-input page.
                loginIntentData.otherType = shareType;
                bundle.putInt("extra_data_1", 2);
                bundle.putSerializable("extra_data_2", loginIntentData);
                SsoPageNavigator.start(SSOShareTempSkipActivity.this, "phone_input", bundle);
            } else {
                showToast((String) subBaseResp.data);
                SSOLoginActivity.cancelResult(SSOShareTempSkipActivity.this);
            }
        });
        // Each login callback below does its work through ViewUtils.post before touching the UI or
        // the ViewModel.
        Logger.info(logTag, " otherAuthorize ： " + shareType);
        //调用三方登录
        ShareManager.getInstance().login(shareType, SSOShareTempSkipActivity.this, new ShareAuthListener() {
            @Override
            public void onAuthCancel(int platform) {
                Logger.info(logTag, " authorize onCancel ： " + platform);
                ViewUtils.post(()->{
                    SSOLoginActivity.cancelResult(SSOShareTempSkipActivity.this);
                });
            }

            @Override
            public void onAuthSuccess(int platform, ShareAuthInfo data) {
                // the authorization code is a credential, so only the platform is logged
                Logger.info(logTag, " authorize onComplete ： " + platform);
                ViewUtils.post(()->{
                    viewModel.thirdPartyLogin(data, shareType);
                });
            }

            @Override
            public void onError(ShareError error) {
                Logger.info(logTag, " authorize onError ： " + error.message);
                ViewUtils.post(()->{
                    // Error code 99000 selects the WeChat-not-installed tip, and every other error
                    // the generic authorization-failed tip; both then cancel the login.
                    if (error.code == 99000){
                        showToast(ViewUtils.getString(R.string.sso_other_login_wx_no_install_tip));
                    } else {
                        showToast(ViewUtils.getString(R.string.sso_other_login_authorization_failed));
                    }
                    SSOLoginActivity.cancelResult(SSOShareTempSkipActivity.this);
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
