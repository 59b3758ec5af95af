/*
 * Runs a hidden step between a login request and the real login screens. It reads an SSOUIConfig
 * and an entry type from the intent. Then it either opens the JVerification one-click
 * authorization page, with a custom header, footer and privacy links, or falls back to
 * SSOLoginActivity. A one-click token goes to SSOLoginViewModel.oneClickLogin, and the result is
 * observed for the whole activity lifetime. The footer's WeChat and QQ icons start
 * SSOShareTempSkipActivity, and results from both children are copied into this activity's result.
 * The flags authpage, unLogin and loginDone, set by page events and EventBus events, decide
 * whether closing the page cancels the login.
 */
package cn.alnora.sso.mvvm.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.entity.event.LoginEvent;
import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.appboot.commonsdk.utils.ThemeUtils;
import cn.alnora.appboot.commonsdk.utils.NetworkUtils;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.basicres.ui.BaseAppCompatActivity;
import cn.alnora.basicres.view.LoadingDialog2;
import cn.alnora.lifecycle.delegate.ActivityStack;
import cn.alnora.router.component.RouterAnno;
import cn.alnora.sso.config.SSOConfig;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.sso.mvvm.model.entity.event.CancelLoginEvent;
import cn.alnora.sso.mvvm.model.entity.event.CancelSkipLoginEvent;
import cn.alnora.sso.mvvm.viewmodel.SSOLoginViewModel;

import event.bus.EventBusHelper;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import share.boot.ShareManager;
import app.module.sso.R;
import app.sso.client.SsoClient;
import app.sso.ui.SsoPageNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterAnno(path = "login_temp_skip")
public class SSOLoginTempSkipActivity extends BaseAppCompatActivity<SSOLoginViewModel> {

    private final static String logTag = SSOLoginTempSkipActivity.class.getSimpleName();
    private SSOUIConfig uiConfig;
    private LoadingDialog2 dialog;
    /**
     * Set true once the SDK reports page event 2; from then on one-click failures show a toast
     * instead of opening the fallback, and login events close the page.
     */
    private boolean authpage;
    /**
     * Read from "extra_data_2", default 0. When it is 1 there is no fallback to SSOLoginActivity:
     * an unavailable or failed one-click cancels the login, and the SMS icon only closes the page.
     */
    private int entryType;
    /**
     * When true, closing the page (event 1) does not post CancelSkipLoginEvent.
     */
    private boolean unLogin;
    /**
     * Set by LoginEvent or CancelLoginEvent; when true, closing the page neither posts
     * CancelSkipLoginEvent nor calls cancelResult.
     */
    private boolean loginDone;
    /**
     * Milliseconds to wait before closing the page after a LoginEvent: 100 after a WeChat or QQ
     * icon tap, 0 after the help link or the fallback screen.
     */
    private int delay;

    /**
     * Built once by buildPrivacyList and reused for every later UI setup.
     */
    private List<PrivacyBean> privacyBeans;
    /**
     * Kept so onDestroy can remove the observer; observeForever does not tie it to a lifecycle.
     */
    private Observer<ActionEvent> loginObserver;

    /**
     * Builds the one-click page style and installs it globally in the SDK. It returns false on any
     * exception, which startLoginFlow turns into cancel code 100021.
     */
    private boolean setupLoginUi(Activity context, SSOUIConfig config) {
        try {
            int screenWidth = ViewUtils.getScreenWidth();
            SSOConfig jgConfig = SsoClient.getInstance().getConfig();
            // Used as the back button of the SDK's privacy navigation page.
            View inflate = LayoutInflater.from(context).inflate(R.layout.sso_item_jg_login_privacy_back, null);
            // Button width is the scaled screen width minus a scaled 180; for example, a scaled
            // width of 375 gives a button 195 wide.
            JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder()
                    .setStatusBarColorWithNav(true)
                    .setNavHidden(true)
                    .setStatusBarDarkMode(true)
                    .setNavColor(ThemeUtils.getAttrColor(context, R.attr.comm_toolbar_bg))
                    .setNumberColor(ThemeUtils.getAttrColor(context, R.attr.comm_text_h1))
                    .setNumberSize(23)
                    .setNumberTextBold(true)
                    .setNumFieldOffsetY(250)
                    .setLogoHidden(true)
                    .setLogBtnTextSize(16)
                    .setLogBtnText(ViewUtils.getString(R.string.sso_fast_one_click_login))
                    .setLogBtnImgPath("sso_bt_login_jg_selector")
                    .setLogBtnHeight(48)
                    .setLogBtnOffsetY(360)
                    .setLogBtnWidth(ViewUtils.getScaledWidth(screenWidth) - ViewUtils.getScaledWidth(180))
                    .setLogBtnTextColor(ContextCompat.getColor(context, R.color.base_white))
                    .setPrivacyText(ViewUtils.getString(R.string.sso_login_read_consent), "")
                    .setPrivacyNameAndUrlBeanList(buildPrivacyList(jgConfig))
                    .setPrivacyWithBookTitleMark(true)
                    .setPrivacyTopOffsetY(315)
                    .setPrivacyNavColor(ContextCompat.getColor(context, R.color.base_white))
                    .setPrivacyNavTitleTextSize(18)
                    .setPrivacyNavTitleTextColor(ThemeUtils.getAttrColor(context, R.attr.comm_text_h1))
                    .setAppPrivacyColor(
                            ThemeUtils.getAttrColor(context, R.attr.comm_text_h2),
                            ThemeUtils.getAttrColor(context, R.attr.comm_button_normal_color_end))
                    .setPrivacyNavReturnBtn(inflate)
                    .setPrivacyStatusBarDarkMode(true)
                    .setPrivacyStatusBarColorWithNav(true)
                    .setPrivacyCheckboxInCenter(false)
                    .setPrivacyTextSize(12)
                    .setPrivacyOffsetX(30)
                    .setPrivacyCheckboxSize(13)
                    .setUncheckedImgPath("sso_icon_jg_check_box_unchecked")
                    .setCheckedImgPath("sso_icon_jg_check_box_checked")
                    .addCustomView(createHeaderView(context, config), false, null)
                    .addCustomView(createFootView(context, config), false, null);
            // Has to run before loginAuth, because the SDK reads this configuration when it opens
            // the page.
            JVerificationInterface.setCustomUIWithConfig(configBuilder.build());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens SSOLoginActivity for request 1001. The config bundle is nested under "extra_data_1" of
     * the intent, and onActivityResult copies the child's result to this activity and finishes.
     */
    private void startLoginActivity(SSOUIConfig config, int targetLoginType) {
        delay = 0;
        // Display mode 2, the value startLoginFlow requires for one-click, is passed on as 1; any
        // other mode passes through unchanged.
        SSOUIConfig temp = config.newBuilder().setDisplayMode(config.displayMode == 2? 1 : config.displayMode).build();
        Intent intent = new Intent(SSOLoginTempSkipActivity.this, SSOLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data_1", temp);
        bundle.putInt("extra_data_2", targetLoginType);
        intent.putExtra("extra_data_1", bundle);
        startActivityForResult(intent, 1001);
        disMissDialog();
    }

    /**
     * One-click is used only when the config asks for fast login, the display mode is 2 and the
     * SDK reports verification as possible.
     */
    private void startLoginFlow(){
        boolean verifyEnable = uiConfig.isNeedFastLogin && uiConfig.displayMode == 2 && JVerificationInterface.checkVerifyEnable(this);
        if (entryType == 1 && !verifyEnable) {
            showToast(ViewUtils.getString(NetworkUtils.isNetworkConnected()? R.string.sso_fast_auth_error : R.string.network_unavailable));
            SSOLoginActivity.cancelResult(this);
            return;
        }
        Logger.info(logTag, "verifyEnable : " + verifyEnable);
        if (verifyEnable) {
            // The page's custom views are inflated and themed with the topmost activity that is
            // not this one; with none, the login is cancelled with code 100020.
            Activity activity = findTopActivity();
            if (activity == null) {
                SSOLoginActivity.cancelResult(this, 100020, "start activity get failed ");
                return;
            }
            if (!setupLoginUi(activity, uiConfig)) {
                SSOLoginActivity.cancelResult(this, 100021, "start activity theme must extends CommAppTheme ");
                return;
            }
            showProgressDialog(ViewUtils.getString(R.string.sso_fast_skip_tip), false);
            JVerificationInterface.loginAuth(SSOLoginTempSkipActivity.this, false, new VerifyListener() {
                @Override
                public void onResult(final int code, final String content, String operation) {
                    // on success the content is the login token, so it is not logged
                    Logger.info(logTag, "code : " + code + " content : " + (code == 6000 ? "***" : content));
                    // Code 6000 is taken as success, and its content is handed to the ViewModel as
                    // the one-click token.
                    if (code == 6000) {
                        disMissDialog();
                        viewModel.oneClickLogin(content);
                    } else {
                        // Failure routing. With entryType 1 and no page shown, a toast appears and
                        // the login is cancelled. Code 6002 cancels only if the page was never
                        // shown. Any other code shows a toast when the page is up, or else opens
                        // the fallback screen.
                        if (dialog != null)dialog.dismiss();
                        if (entryType == 1 && !authpage) {
                            disMissDialog();
                            showToast(ViewUtils.getString(NetworkUtils.isNetworkConnected()
                                    ? R.string.sso_fast_auth_error : R.string.network_unavailable));
                            SSOLoginActivity.cancelResult(SSOLoginTempSkipActivity.this);
                        } else {
                            if (code == 6002) {
                                disMissDialog();
                                if (!authpage)
                                    SSOLoginActivity.cancelResult(SSOLoginTempSkipActivity.this);
                            } else {
                                if (authpage) {
                                    disMissDialog();
                                    showToast(ViewUtils.getString(NetworkUtils.isNetworkConnected()
                                            ? R.string.sso_fast_auth_error : R.string.network_unavailable));
                                } else {
                                    startLoginActivity(uiConfig, 0);
                                }
                            }
                        }
                    }
                }
            }, new AuthPageEventListener() {
                @Override
                public void onEvent(int cmd, String msg) {
                    // Every page event first dismisses the progress dialog.
                    Logger.info(logTag, " code ： " + cmd + " msg ： " + msg);
                    disMissDialog();
                    // Event 1 posts CancelSkipLoginEvent unless the user chose SMS or the login
                    // already finished, then cancels unless loginDone is set.
                    if (cmd == 1) {
                        if (!unLogin && !loginDone) {
                            EventBusHelper.getInstance().post(new CancelSkipLoginEvent());
                        }
                        if (!loginDone)
                            SSOLoginActivity.cancelResult(SSOLoginTempSkipActivity.this);
                    } else if (cmd == 2){
                        authpage = true;
                    } else if (cmd == 8) {
                        // Event 8 shows a waiting dialog over whatever activity is on top,
                        // replacing any dialog still showing; it does nothing if the stack is
                        // empty.
                        Activity topActivity = ActivityStack.getInstance().getTopActivity();
                        if (topActivity == null) {
                            return;
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = new LoadingDialog2(topActivity);
                        dialog.setTip(ViewUtils.getString(R.string.sso_login_logging));
                        dialog.showWaiting(false);
                    }
                }
            });
        } else {
            startLoginActivity(uiConfig, 0);
        }
    }

    /**
     * Footer pinned to the bottom of the page. The SMS icon is always visible; QQ and WeChat
     * follow the config. The password hint is INVISIBLE rather than GONE, so it keeps its space.
     */
    private View createFootView(final Activity activity, final SSOUIConfig config) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.sso_include_login_foot, null);
        inflate.setLayoutParams(params);
        View tvPass = inflate.findViewById(R.id.tv_password_suggestion);

        ImageView iv_sms = inflate.findViewById(R.id.iv_login_sms);
        ImageView iv_wx = inflate.findViewById(R.id.iv_login_weixin);
        ImageView iv_qq = inflate.findViewById(R.id.iv_login_qq);

        iv_sms.setImageResource(R.drawable.sso_icon_login_phone);
        iv_sms.setVisibility(View.VISIBLE);
        iv_qq.setVisibility(config.isNeedQQLogin? View.VISIBLE : View.GONE);
        iv_wx.setVisibility(config.isNeedWeiXinLogin? View.VISIBLE: View.GONE);
        tvPass.setVisibility(config.isNeedPassword? View.VISIBLE: View.INVISIBLE);

        // The cast requires the SMS icon's parent in the layout to be a LinearLayout; its height
        // is set to 45 dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_sms.getLayoutParams();
        layoutParams.height = ViewUtils.dpToPx(45);
        iv_sms.setLayoutParams(layoutParams);

        // With entryType 1, it marks unLogin so closing the page posts no CancelSkipLoginEvent.
        // Otherwise a non-repeated tap opens the fallback screen with target type 2.
        iv_sms.setOnClickListener(v-> {
            if (entryType == 1) {
                unLogin = true;
                JVerificationInterface.dismissLoginAuthActivity();
            } else {
                if (FastClickUtil.isDoubleClick(String.valueOf(R.id.iv_login_sms)))
                    return;
                startLoginActivity(config, 2);
            }
        });
        // The platform number, 2 here and 1 for QQ, becomes shareType in SSOShareTempSkipActivity.
        // delay = 100 makes a later LoginEvent wait 100 ms before closing the page.
        iv_wx.setOnClickListener(v-> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.iv_login_weixin)))
                return;
            delay = 100;
            Intent intent = new Intent(this, SSOShareTempSkipActivity.class);
            intent.putExtra("extra_data_1", 2);
            startActivityForResult(intent, 1002);
        });
        iv_qq.setOnClickListener(v-> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.iv_login_qq)))
                return;
            delay = 100;
            Intent intent = new Intent(this, SSOShareTempSkipActivity.class);
            intent.putExtra("extra_data_1", 1);
            startActivityForResult(intent, 1002);
        });
        return inflate;
    }

    /**
     * Header with a back button that closes the one-click page, and a help link that is visible
     * only when the password option is enabled.
     */
    private View createHeaderView(final Activity context, final SSOUIConfig config) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.sso_item_jg_login_custum, null);
        View tvHelp = inflate.findViewById(R.id.tv_help);

        View tvGoBack = inflate.findViewById(R.id.iv_go_back);
        tvHelp.setVisibility(config.isNeedPassword? View.VISIBLE : View.INVISIBLE);
        tvGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        tvHelp.setOnClickListener(v -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.tv_help)))
                return;
            delay = 0;
            // The help URL is built from getBaseUrl() plus a fixed path.
            String baseUrl = SsoClient.getInstance().getBaseUrl();
            Bundle bundle = new Bundle();
            // The fixed path is appended directly to the base URL, with no separator handling.
            bundle.putString("webview_url", baseUrl + "/sso/m-help.html");
            bundle.putString("webview_title", ViewUtils.getString(R.string.sso_login_help));
            SsoPageNavigator.start(context, "web_view", bundle);
        });
        return inflate;
    }

    /**
     * Walks the activity stack from the last entry back and returns the first activity that is not
     * this class. For example, [Main, Skip] gives Main. It returns null for a null or empty list,
     * or when every entry is this class.
     */
    private Activity findTopActivity() {
        List<Activity> activityList = ActivityStack.getInstance().getActivityList();
        Activity activity = null;
        if (activityList == null || activityList.size() == 0) return activity;
        for (int i = activityList.size() - 1; i >= 0 ; i--) {
            activity = activityList.get(i);
            if (!(activity instanceof SSOLoginTempSkipActivity)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The list is created only on the first call, so later calls ignore their config argument.
     * Each entry uses "、" as its separator.
     */
    private List<PrivacyBean> buildPrivacyList(SSOConfig config) {
        if (privacyBeans == null) {
            privacyBeans = new ArrayList<>();
            privacyBeans.add(new PrivacyBean(ViewUtils.getString(R.string.sso_login_agreement), config.agreementUrl, "、"));
            privacyBeans.add(new PrivacyBean(ViewUtils.getString(R.string.sso_login_policy), config.privacyUrl, "、"));
        }
        return privacyBeans;
    }

    /**
     * Called from both onCreate and onNewIntent, so a new intent restarts the flow without
     * resetting authpage, unLogin or loginDone. A missing config cancels at once.
     */
    private void handleIntent(Intent intent){
        uiConfig = (SSOUIConfig) intent.getSerializableExtra("extra_data_1");
        entryType = intent.getIntExtra("extra_data_2", 0);

        if (uiConfig == null) {
            SSOLoginActivity.cancelResult(this);
            return;
        }

        startLoginFlow();
    }

    /**
     * Sets both flags so that closing the page afterwards neither posts CancelSkipLoginEvent nor
     * cancels; it closes the page only if it was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCancel(CancelLoginEvent event){
        Logger.info(logTag, " loginCancel ");
        unLogin = true;
        loginDone = true;
        if(authpage)JVerificationInterface.dismissLoginAuthActivity();
    }


    /**
     * Marks the login done, then after delay ms closes the page if it was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginUpdateInfo(LoginEvent event) {
        Logger.info(logTag, " loginUpdateInfo ");
        loginDone = true;
        ViewUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (authpage) {
                    JVerificationInterface.dismissLoginAuthActivity();
                }
            }
        }, delay);
    }

    @Override
    protected SSOLoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(SSOLoginViewModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first passed to ShareManager when an instance exists.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(logTag, " onActivityResult " + requestCode + " resultCode : " + resultCode);
        ShareManager shareManager = ShareManager.getInstance();
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
        // Request 1001 (SSOLoginActivity) is forwarded with any result code.
        if (requestCode == 1001) {
            setResult(resultCode, data);
            finish();
        }
        // Request 1002 (third-party login) finishes this activity only on RESULT_OK; other results
        // leave the one-click page in place.
        if (requestCode == 1002) {
            if (Activity.RESULT_OK == resultCode) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_activity_temp_skip);
        // handleIntent runs before the observer is attached; LiveData still delivers its latest
        // value when the observer registers.
        handleIntent(getIntent());
        viewModel.getLoginResult().observeForever(loginObserver = subBaseResp -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Type 2 closes the one-click page and reports the TicketInfo as success.
            if (subBaseResp.type == 2) {
                JVerificationInterface.dismissLoginAuthActivity();
                SSOLoginActivity.successResult(this, (TicketInfo) subBaseResp.data);
            } else if (subBaseResp.index == 5005) {
                String openId = SSOLoginViewModel.parseOpenId((String) subBaseResp.data);
                if (TextUtils.isEmpty(openId)) return;
                Bundle bundle = new Bundle();
                LoginIntentData loginIntentData = new LoginIntentData();
                loginIntentData.otherUid = openId;
                loginIntentData.userInputType = uiConfig.userInputType;
                bundle.putInt("extra_data_1", 2);
                bundle.putSerializable("extra_data_2", loginIntentData);
                SsoPageNavigator.start(this, "phone_input", bundle);
            } else {
                // Any other result is shown as a toast, with its data treated as the message text.
                showToast((String) subBaseResp.data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the observer registered with observeForever would stay attached after the
        // activity is gone.
        viewModel.getLoginResult().removeObserver(loginObserver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
