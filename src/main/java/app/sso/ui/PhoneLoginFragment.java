/*
 * Runs a login screen with three layouts chosen by uiConfig.displayMode: 0 asks for a user name
 * and password, 1 asks for a phone number to request an SMS code, and 2 shows a one-click layout
 * where only the agreement checkbox gates the button. Text listeners store each field's trimmed
 * value in fields kept for each mode and call refreshLoginButton, which enables the button from
 * those values and the checkbox. A login click either submits the password directly through
 * SSOLoginViewModel or runs a verification step first: the captchaHelper dialog, or the image
 * AuthCodeDialog once captchaRequired is set. Both verification paths feed loginWithCaptcha.
 * LiveData observers on the two view models then return a ticket to the activity, open follow-up
 * pages, or restart verification after specific error indexes.
 */
package app.sso.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.appboot.commonsdk.weight.CommonEditText;
import cn.alnora.basicres.ui.BaseTitleBarFragment;
import cn.alnora.basicres.ui.BaseFragment;
import cn.alnora.sso.config.SSOConfig;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.sso.mvvm.model.entity.event.ChangePasswordEvent;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.mvvm.view.activity.SSOLoginTempSkipActivity;
import cn.alnora.sso.mvvm.view.activity.SSOShareTempSkipActivity;
import cn.alnora.sso.mvvm.viewmodel.SSOCodeViewModel;
import cn.alnora.sso.mvvm.viewmodel.SSOLoginViewModel;
import cn.alnora.sso.weight.AuthCodeDialog;
import cn.alnora.sso.weight.SSOImageAuthCodeView;

import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import app.modules.sso.R;
import app.sso.client.SsoClient;
import app.login.phone.PhoneSpacingWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AuthCodeDialog.AuthCodeCallback so the image-code dialog created in initViews calls
 * back into onReload and onSubmit.
 */
public class PhoneLoginFragment extends BaseTitleBarFragment<SSOLoginViewModel> implements AuthCodeDialog.AuthCodeCallback {
    private final static String TAG = PhoneLoginFragment.class.getSimpleName();

    // 控件定义
    private View rootView;

    private CommonEditText phoneEdit;
    private CommonEditText passwordEditText;

    private TextView titleView;
    private TextView touristModeView;
    private TextView titleSubView;
    private SSOImageAuthCodeView imageAuthCodeView;
    private FrameLayout otherLoginLayout;
    private TextView fastPhoneView;
    private TextView goRegisterView;
    private TextView smsLoginSwitchView;
    private View rightLineView;
    private TextView forgetPasswordView;
    private LinearLayout policyLayout;
    private TextView policyTextView;
    private CheckBox policyCheckBox;

    private TextView smsLoginTipView;
    private TextView passwordHintView;

    private ImageView smsLoginView;
    private ImageView weixinLoginView;
    private ImageView qqLoginView;
    private Button loginButton;

    private PhoneSpacingWatcher inputTextWatcher;
    private EditText phoneEditText;

    // 数据定义
    private SSOUIConfig uiConfig;
    /**
     * Read from "extra_data_2"; a value of 2 makes the SMS icon cancel the login activity instead
     * of opening the one-click page.
     */
    private int sourceType; // 源页面
    /**
     * The phone text is kept separately for SMS mode and password mode, so toggling modes restores
     * what was typed in each one.
     */
    private String smsPhoneInput;
    private String passwordPhoneInput;
    private String passwordInput;
    /**
     * Only counts toward enabling the button while the image auth code view is visible.
     */
    private String authCodeInput;
    /**
     * Becomes true after login error index 1506. After that, password-mode clicks go through
     * verification first, and the flag is sent in LoginIntentData.isAuthMode.
     */
    private boolean isAuthMode;

    // 弹框定义
    private AuthCodeDialog authCodeDialog;
    /**
     * Built in onViewCreated, which is why onConfigurationChanged and onDestroy null-check it.
     */
    private GeetestVerifier captchaHelper;

    /**
     * Assigned inside createViewModel next to the main view model, so it stays null until that
     * method has run.
     */
    private SSOCodeViewModel codeViewModel;
    /**
     * Set when the ticket request fails with index 3100. From then on, startVerification opens the
     * image code dialog instead of captchaHelper.
     */
    private boolean captchaRequired;

    // 参数初始化
    private void applyArguments(Bundle data) {
        if (data == null) {
            return;
        }
        // The config is normalized in place below, and the mode toggle later writes displayMode on
        // this same instance.
        uiConfig = (SSOUIConfig) data.getSerializable("extra_data_1");
        sourceType = data.getInt("extra_data_2", 0);

        // 使用默认样式，根据登陆方式在显示 手机验证码和密码按钮切换
        if (!uiConfig.isNeedPassword && !uiConfig.isNeedSMS) {
            if (uiConfig.displayMode == 0) {
                uiConfig.isNeedPassword = true;
            } else if (uiConfig.displayMode == 1) {
                uiConfig.isNeedSMS = true;
            } else {
                uiConfig.isNeedSMS = true;
                uiConfig.displayMode = 1;
            }
        } else if (!uiConfig.isNeedPassword && uiConfig.displayMode == 0) {
            uiConfig.displayMode = 1;
        } else if (!uiConfig.isNeedSMS && uiConfig.displayMode == 1) {
            uiConfig.displayMode = 0;
        }
    }

    /**
     * 登陆按钮点击
     */
    private void onLoginClick() {
        // Keyed by the button id string, so repeated taps that FastClickUtil counts as a double
        // click are dropped.
        if (FastClickUtil.isDoubleClick(String.valueOf(R.id.bt_login))) {
            return;
        }

        if (uiConfig.displayMode == 0) {
            // A userInputType of 1 means the field must hold a phone number. The spacing inserted
            // by the phone watcher is stripped before ValidateUtils.isPhone; other input types
            // skip this check.
            if (uiConfig.userInputType == 1) {
                if (!ValidateUtils.isPhone(SSOLoginViewModel.stripWhitespace(passwordPhoneInput))) {
                    showToast(ViewUtils.getResString(R.string.sso_login_input_correct_phone_tip));
                    phoneEdit.setErrorState();
                    return;
                }
            }

            // In auth mode the password login starts only after verification, reaching
            // doPasswordLogin through loginWithCaptcha with the verification data attached.
            if (isAuthMode) {
                startVerification();
            } else {
                doPasswordLogin(null);
            }
        } else if (uiConfig.displayMode == 1) {
            // SMS mode always verifies first; startVerification checks the phone number itself.
            startVerification();
        }
    }

    /**
     * Restores the normal text colour of both fields, which clears the error state set on
     * failures, because it runs after every edit. Mode 0 needs phone, password and a checked
     * policy, plus the auth code when the image code view is visible. Mode 1 needs only the phone,
     * plus the code when visible. Mode 2 needs only the checkbox, and any other mode disables the
     * button.
     */
    private void refreshLoginButton() {
        boolean isPolicyAccepted = policyCheckBox.isChecked();
        boolean isButtonEnabled;
        // The phone is read live from the field, while the password and auth code come from the
        // values cached by their listeners.
        String phoneInput = phoneEdit.getText().toString().trim();

        phoneEdit.restoreTextColor();
        passwordEditText.restoreTextColor();
        switch (uiConfig.displayMode) {
            case 0:
                if (imageAuthCodeView.getVisibility() == View.VISIBLE) {
                    isButtonEnabled = !TextUtils.isEmpty(phoneInput) && !TextUtils.isEmpty(passwordInput)
                            && !TextUtils.isEmpty(authCodeInput) && isPolicyAccepted;
                } else {
                    isButtonEnabled = !TextUtils.isEmpty(phoneInput) && !TextUtils.isEmpty(passwordInput)
                            && isPolicyAccepted;
                }
                break;
            case 1:
                if (imageAuthCodeView.getVisibility() == View.VISIBLE) {
                    isButtonEnabled = !TextUtils.isEmpty(phoneInput) && !TextUtils.isEmpty(authCodeInput) && isPolicyAccepted;
                } else {
                    isButtonEnabled = !TextUtils.isEmpty(phoneInput) && isPolicyAccepted;
                }
                break;
            case 2:
                isButtonEnabled = isPolicyAccepted;
                break;
            default:
                isButtonEnabled = false;
                break;
        }
        loginButton.setEnabled(isButtonEnabled);
    }

    /**
     * Returns null for a null bundle, so callers must handle a missing fragment. The bundle
     * becomes the arguments read by applyArguments.
     */
    public static Fragment newInstance(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        Fragment fragment = new PhoneLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finds all views and wires their listeners. Visibility rules read uiConfig, so it must
     * already be set when this runs.
     */
    private void initViews(View rootView) {
        setLeftIcon(null);

        phoneEdit = rootView.findViewById(R.id.cet_login_phone);
        passwordEditText = rootView.findViewById(R.id.cet_login_password);
        imageAuthCodeView = rootView.findViewById(R.id.iac_auth_code);
        titleView = rootView.findViewById(R.id.tv_login_title);
        titleSubView = rootView.findViewById(R.id.tv_login_title_sub);
        smsLoginTipView = rootView.findViewById(R.id.tv_sms_login_tip);
        passwordHintView = rootView.findViewById(R.id.tv_password_suggestion);
        touristModeView = rootView.findViewById(R.id.tv_tourist_mode);
        otherLoginLayout = rootView.findViewById(R.id.fl_other_login);
        fastPhoneView = rootView.findViewById(R.id.tv_fast_phone);
        goRegisterView = rootView.findViewById(R.id.tv_go_register);
        smsLoginSwitchView = rootView.findViewById(R.id.tv_sms_login);
        rightLineView = rootView.findViewById(R.id.view_right_line);
        forgetPasswordView = rootView.findViewById(R.id.tv_forget_password);
        policyLayout = rootView.findViewById(R.id.ll_policy_and_agreement);
        policyTextView = rootView.findViewById(R.id.tv_policy_and_agreement);
        policyCheckBox = rootView.findViewById(R.id.cb_policy_and_agreement);
        smsLoginView = rootView.findViewById(R.id.iv_login_sms);

        weixinLoginView = rootView.findViewById(R.id.iv_login_weixin);
        qqLoginView = rootView.findViewById(R.id.iv_login_qq);

        loginButton = rootView.findViewById(R.id.bt_login);

        // The watcher formats the inner EditText of the phone field, which is why stripWhitespace
        // is applied before validation and submission.
        inputTextWatcher = new PhoneSpacingWatcher();
        phoneEditText = phoneEdit.getEtText();
        inputTextWatcher.attachTo(phoneEditText);

        smsLoginView.setImageResource(R.drawable.sso_icon_login_sms);

        // A non-empty touristLabel from the SSO config replaces the label of the tourist entry.
        SsoClient ssoClient = SsoClient.getInstance();
        if (ssoClient != null && ssoClient.getConfig() != null) {
            SSOConfig config = ssoClient.getConfig();
            if (!TextUtils.isEmpty(config.touristLabel)) {
                touristModeView.setText(config.touristLabel);
            }
        }

        phoneEdit.focusAndShowKeyboard();
        // The tourist entry needs a nonzero touristMode. The other-login row needs that too, plus
        // at least one of fast, WeChat or QQ login.
        touristModeView.setVisibility(uiConfig.touristMode != 0 ? View.VISIBLE : View.GONE);
        otherLoginLayout.setVisibility(uiConfig.touristMode != 0
                && (uiConfig.isNeedFastLogin || uiConfig.isNeedWeiXinLogin || uiConfig.isNeedQQLogin)
                ? View.VISIBLE : View.GONE);

        // The mode toggle only makes sense when both password and SMS are enabled.
        smsLoginSwitchView.setVisibility(uiConfig.isNeedPassword && uiConfig.isNeedSMS ? View.VISIBLE : View.GONE);

        smsLoginView.setVisibility(uiConfig.isNeedFastLogin ? View.VISIBLE : View.GONE);
        weixinLoginView.setVisibility(uiConfig.isNeedWeiXinLogin ? View.VISIBLE : View.GONE);
        qqLoginView.setVisibility(uiConfig.isNeedQQLogin ? View.VISIBLE : View.GONE);

        // 初始化填充
        passwordHintView.setVisibility(uiConfig.isNeedPassword ? View.VISIBLE : View.INVISIBLE);

        authCodeDialog = new AuthCodeDialog(getContext());
        authCodeDialog.setCallback(this);

        loginButton.setOnClickListener((view) -> {
            onLoginClick();
        });

        // Trimmed text goes into the cache for whichever mode is current, so each mode keeps its
        // own phone value.
        phoneEdit.setOnEditTextChangListener((input) -> {
            input = input.trim();

            if (uiConfig.displayMode == 0) {
                passwordPhoneInput = input;
            } else {
                smsPhoneInput = input;
            }

            refreshLoginButton();
        });
        // Prefills the field with the last saved user name, after the listener so the mode's
        // cached text holds it too.
        phoneEdit.setText(MmkvHelper.getString("save_user_name"));
        passwordEditText.setOnEditTextChangListener((input) -> {
            passwordInput = input.trim();
            refreshLoginButton();
        });

        // Register, forgot password and the third-party binding path all open "phone_input" and
        // differ only in the extra_data_1 value: 1, 3 and 2.
        goRegisterView.setOnClickListener((view) -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.tv_go_register))) {
                return;
            }

            LoginIntentData data = new LoginIntentData();
            data.userInputType = uiConfig.userInputType;

            Bundle bundle = new Bundle();
            bundle.putInt("extra_data_1", 1);
            bundle.putSerializable("extra_data_2", data);
            SsoPageNavigator.start(getActivity(), "phone_input", bundle);
        });

        forgetPasswordView.setOnClickListener((view) -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.tv_forget_password))) {
                return;
            }

            LoginIntentData data = new LoginIntentData();
            data.userInputType = uiConfig.userInputType;
            Bundle bundle = new Bundle();
            bundle.putInt("extra_data_1", 3);
            bundle.putSerializable("extra_data_2", data);
            SsoPageNavigator.start(getActivity(), "phone_input", bundle);
        });

        imageAuthCodeView.setOnEditTextChangListener((input) -> {
            authCodeInput = input.trim();
            refreshLoginButton();
        });

        // Flips only between modes 0 and 1. updateUiForMode then restores that mode's cached
        // phone, and the button state is recomputed for the new rules.
        smsLoginSwitchView.setOnClickListener((view) -> {
            if (uiConfig.displayMode == 0) {
                uiConfig.displayMode = 1;
            } else {
                uiConfig.displayMode = 0;
            }
            updateUiForMode(uiConfig);
            refreshLoginButton();
        });

        smsLoginView.setOnClickListener((view) -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.iv_login_sms))) {
                return;
            }

            // When sourceType is 2, this icon returns a cancel result to the caller instead of
            // starting the one-click login page.
            if (this.sourceType == 2) {
                SSOLoginActivity.cancelResult(getActivity());
            } else {
                openTempSkipLogin(view);
            }
        });

        policyCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            refreshLoginButton();
        });

        weixinLoginView.setOnClickListener((view) -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.iv_login_weixin))) {
                return;
            }

            // WeChat passes 2 and QQ passes 1 as extra_data_1. Both start through the activity
            // with request code 1001, so the result goes to the activity's onActivityResult, not
            // to this fragment.
            Intent intent = new Intent(getActivity(), SSOShareTempSkipActivity.class);
            intent.putExtra("extra_data_1", 2);
            getActivity().startActivityForResult(intent, 1001);
        });

        qqLoginView.setOnClickListener((view) -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.iv_login_qq))) {
                return;
            }

            Intent intent = new Intent(getActivity(), SSOShareTempSkipActivity.class);
            intent.putExtra("extra_data_1", 1);
            getActivity().startActivityForResult(intent, 1001);
        });

        touristModeView.setOnClickListener((view) -> {
            onTouristClick(view);
        });

        // Run once after all listeners are set, so the initial button state matches the prefilled
        // text.
        refreshLoginButton();
    }


    /**
     * Receives either the image code and trace from the dialog or the challenge, validate and
     * seccode values from captchaHelper, with the other group null. Mode 0 passes the data to
     * doPasswordLogin. Mode 1 asks codeViewModel to send an SMS code, and the answer arrives in
     * the getTotpResult observer. Other modes do nothing.
     */
    private void loginWithCaptcha(String imageAuthCode, String imageAuthTrace,
                                  String challenge, String validate, String seccode) {
        LoginIntentData data = new LoginIntentData();
        String username = phoneEdit.getText().toString().trim();

        // The submitted username has the watcher's spaces removed, while unFormatPhone keeps the
        // text as displayed.
        data.username = SSOLoginViewModel.stripWhitespace(username);
        data.unFormatPhone = username;
        data.captchaCode = imageAuthCode;
        data.encodeCaptha = imageAuthTrace;
        data.challenge = challenge;
        data.validate = validate;
        data.seccode = seccode;

        data.emailLinkType = "1";
        data.phoneLinkType = "0";
        data.displayMode = uiConfig.displayMode;

        if (uiConfig.displayMode == 0) {
            doPasswordLogin(data);
        } else if (uiConfig.displayMode == 1) {
            // 验证完验证码之后后调用 获取验证码的接口
            codeViewModel.startAuth(data);
        }
    }

    /**
     * A null argument means no verification data, as on a plain password click. The password is
     * re-read from the field here, and the outcome arrives through getLoginResult.
     */
    private void doPasswordLogin(LoginIntentData data) {
        if (data == null) {
            data = new LoginIntentData();
        }

        String username = phoneEdit.getText().toString().trim();
        passwordInput = passwordEditText.getText().toString().trim();

        data.username = SSOLoginViewModel.stripWhitespace(username);
        data.unFormatPhone = username;
        data.password = passwordInput;
        data.displayMode = uiConfig.displayMode;

        data.isAuthMode = isAuthMode;
        data.userInputType = uiConfig.userInputType;
        data.encryptionType = uiConfig.encryptionType;
        viewModel.validateAndLogin(data);
    }

    /**
     * Only SMS mode validates here, using smsPhoneInput; password-mode validation happens in
     * onLoginClick. The keyboard is hidden before a dialog opens.
     */
    private void startVerification() {
        boolean isPhoneValid = true;
        if (uiConfig.displayMode == 1) {
            if (!ValidateUtils.isPhone(SSOLoginViewModel.stripWhitespace(smsPhoneInput))) {
                showToast(ViewUtils.getResString(R.string.sso_login_input_correct_phone_tip));
                phoneEdit.setErrorState();
                isPhoneValid = false;
            }
        }

        if (isPhoneValid) {
            KeyboardUtils.hideKeyboard(getActivity());

            // The captchaHelper path runs onButtonClick, then loadSessionTicket, then the ticket
            // observer calls startVerify, and finally onDialogResult calls loginWithCaptcha.
            if (!captchaRequired) {
                // 如果不需要图形验证 先调用极验二次验证
                captchaHelper.startCustomVerify();
            } else {
                // 需要验证码 则调用获取验证码接口
                authCodeDialog.showAuthCode();
            }
        }
    }

    /**
     * Builds a copy of the config with displayMode 2 through the builder, so this fragment's own
     * uiConfig keeps its mode. extra_data_2 is set to 1 for the one-click page.
     */
    private void openTempSkipLogin(View view) {
        // 临时跳转一键登陆
        SSOUIConfig config = uiConfig.newBuilder().setDisplayMode(2).build();
        Intent intent = new Intent(getActivity(), SSOLoginTempSkipActivity.class);
        intent.putExtra("extra_data_1", config);
        intent.putExtra("extra_data_2", 1);
        getActivity().startActivityForResult(intent, 1001);
    }

    /**
     * Sets texts, visibility and the cached phone for the mode. The button's top margin becomes
     * 28dp in mode 0, 18dp in modes 1 and 2, and 0dp for any other mode.
     */
    private void updateUiForMode(SSOUIConfig config) {
        if (config == null) {
            return;
        }

        int padding = 0;
        if (config.displayMode == 0) {
            padding = 28;
            loginButton.setText(getString(R.string.sso_login_login));
            smsLoginSwitchView.setText(getString(R.string.sso_login_sms));
            titleView.setText(getString(R.string.sso_login_password));

            // A userInputType of 1 gets a phone-only hint and phone keypad; otherwise a
            // phone-or-email hint with a text keyboard.
            phoneEdit.setHint(getString(config.userInputType == 1 ? R.string.sso_login_input_phone_tip : R.string.sso_login_input_phone_or_email_tip));
            phoneEdit.setText(passwordPhoneInput != null ? passwordPhoneInput : "");
            phoneEdit.setInputType(config.userInputType == 1
                    ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
            // Puts the cursor after the restored text; an empty cache puts it at 0.
            phoneEdit.setSelection(passwordPhoneInput == null ? 0 : passwordPhoneInput.length());

            fastPhoneView.setVisibility(View.GONE);
            smsLoginTipView.setVisibility(View.GONE);

            titleSubView.setVisibility(View.GONE);
            policyCheckBox.setVisibility(View.VISIBLE);
            policyLayout.setVisibility(View.VISIBLE);

            goRegisterView.setVisibility(View.VISIBLE);
            rightLineView.setVisibility(View.VISIBLE);
            forgetPasswordView.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);
            passwordEditText.setVisibility(View.VISIBLE);

            // Modes 0 and 1 pass true to bindAgreementText and shift the text 6dp left and 1dp up.
            // Mode 2 passes false and leaves the margins as they were.
            SSOLoginViewModel.bindAgreementText(getActivity(), policyTextView, true);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) policyTextView.getLayoutParams();
            layoutParams.leftMargin = ViewUtils.dpToPx(-6);
            layoutParams.topMargin = ViewUtils.dpToPx(-1);
            policyTextView.setLayoutParams(layoutParams);
        } else if (config.displayMode == 1) {
            padding = 18;
            loginButton.setText(getString(R.string.sso_login_get_sms));
            smsLoginSwitchView.setText(getString(R.string.sso_login_password));
            titleView.setText(getString(R.string.sso_login_title));
            titleSubView.setText(getString(R.string.sso_login_title_sub));

            phoneEdit.setHint(getString(R.string.sso_login_input_only_phone_tip));
            phoneEdit.setText(smsPhoneInput != null ? smsPhoneInput : "");
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneEdit.setSelection(smsPhoneInput == null ? 0 : smsPhoneInput.length());

            fastPhoneView.setVisibility(View.GONE);

            goRegisterView.setVisibility(View.GONE);
            rightLineView.setVisibility(View.GONE);
            forgetPasswordView.setVisibility(View.GONE);

            passwordEditText.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);

            smsLoginTipView.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);

            titleSubView.setVisibility(View.VISIBLE);
            policyCheckBox.setVisibility(View.VISIBLE);
            policyLayout.setVisibility(View.VISIBLE);

            SSOLoginViewModel.bindAgreementText(getActivity(), policyTextView, true);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) policyTextView.getLayoutParams();
            layoutParams.leftMargin = ViewUtils.dpToPx(-6);
            layoutParams.topMargin = ViewUtils.dpToPx(-1);
            policyTextView.setLayoutParams(layoutParams);
        } else if (config.displayMode == 2) {
            padding = 18;
            loginButton.setText(getString(R.string.sso_fast_one_click_login));
            titleView.setText(getString(R.string.sso_login_title));
            titleSubView.setText(getString(R.string.sso_login_title_sub));
            phoneEdit.setHint(getString(R.string.sso_login_input_only_phone_tip));
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

            smsLoginSwitchView.setVisibility(View.GONE);
            goRegisterView.setVisibility(View.GONE);

            // One-click mode hides the phone field and shows fastPhoneView in its place.
            phoneEdit.setVisibility(View.GONE);
            rightLineView.setVisibility(View.GONE);
            forgetPasswordView.setVisibility(View.GONE);

            passwordEditText.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);

            fastPhoneView.setVisibility(View.VISIBLE);
            smsLoginTipView.setVisibility(View.VISIBLE);
            titleSubView.setVisibility(View.VISIBLE);
            policyCheckBox.setVisibility(View.VISIBLE);
            policyLayout.setVisibility(View.VISIBLE);

            SSOLoginViewModel.bindAgreementText(getActivity(), policyTextView, false);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
        layoutParams.topMargin = ViewUtils.dpToPx(padding);
        loginButton.setLayoutParams(layoutParams);

        // Queued with post so focus and the keyboard request come after the visibility and text
        // changes above.
        phoneEdit.post(() -> {
            phoneEdit.focusAndShowKeyboard();
        });
    }

    /**
     * The configured touristMode is passed straight to autoLogin, and its outcome goes through the
     * same getLoginResult observer.
     */
    private void onTouristClick(View view) {
        viewModel.autoLogin(uiConfig.touristMode);
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent. initViews must run before updateUiForMode, because the latter
        // uses the views it finds.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sso_fragment_login, null,
                false);

        initViews(rootView);

        updateUiForMode(uiConfig);

        return rootView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);
        setTitleBarEnabled(false, false);
        // Arguments are read here, after the base class setup and the title bar being turned off,
        // before the observers are registered.
        applyArguments(getArguments());

        // All observers use the fragment as lifecycle owner, so they stop receiving events when it
        // is destroyed.
        codeViewModel.getPageState().observe(this, new BaseFragment.ViewEventObserver());
        viewModel.getLoginResult().observe(this, event -> {
            // A type of 2 carries the TicketInfo returned to the activity. Every other event is
            // routed by its index.
            if (event.type == 2) {
                KeyboardUtils.hideKeyboard(getActivity());
                SSOLoginActivity.successResult(getActivity(), (TicketInfo) event.data);
            } else {
                // 如果密码登陆需要验证码，则调用图形验证
                if (event.index == 1506) {
                    // Turns auth mode on so later clicks verify first, closes any open image
                    // dialog, and starts verification again right away.
                    isAuthMode = true;
                    authCodeDialog.dismiss();
                    startVerification();
                } else if (event.index == 5005) {
                    // The openId is parsed from the event's string data; if it is empty, the event
                    // is ignored without a message.
                    String openId = SSOLoginViewModel.parseOpenId((String) event.data);
                    if (TextUtils.isEmpty(openId)) {
                        return;
                    }

                    // 5005 显示第三方登陆手机号输入页面
                    Bundle bundle = new Bundle();
                    LoginIntentData data = new LoginIntentData();
                    data.otherUid = openId;
                    data.userInputType = uiConfig.userInputType;

                    bundle.putInt("extra_data_1", 2);
                    bundle.putSerializable("extra_data_2", data);
                    SsoPageNavigator.start(getActivity(), "phone_input", bundle);
                } else {
                    // Any other failure shows the message from the event and marks both fields;
                    // the next edit clears the marks through refreshLoginButton.
                    showToast((String) event.data);
                    phoneEdit.setErrorState();
                    passwordEditText.setErrorState();
                }
            }
        });

        codeViewModel.getImageAuthCodeResult().observe(this, event -> {
            if (event.type == 2) {
                // A failed load passes null, so the dialog can show its failed state instead of an
                // old image.
                authCodeDialog.setAuthCode((ImageAuthCode) event.data);
            } else {
                authCodeDialog.setAuthCode(null);
            }
        });

        // 验证码
        codeViewModel.getTicketResult().observe(this, event -> {
            // A ticket starts the helper's verification. Index 3100 sets captchaRequired, closes
            // the helper and calls startVerification again, which now opens the image dialog.
            // Other failures close the helper and show the message.
            if (event.type == 2) {
                captchaHelper.startVerify((String) event.data);
            } else if (event.index == 3100) {
                captchaRequired = true;
                captchaHelper.startVerify(null);
                captchaHelper.dismiss();
                startVerification();
            } else {
                captchaHelper.startVerify(null);
                captchaHelper.dismiss();
                showToast((String) event.data);
            }
        });

        // 发送验证码完成
        codeViewModel.getTotpResult().observe(this, event -> {
            // Once the SMS code is sent, the returned LoginIntentData goes to the "verify_code"
            // page with extra_data_2 set to 0. A failure only marks the fields.
            if (event.type == 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data_1", (LoginIntentData) event.data);
                bundle.putInt("extra_data_2", 0);

                SsoPageNavigator.start(getActivity(), "verify_code", bundle);
            } else {
                phoneEdit.setErrorState();
                passwordEditText.setErrorState();
            }
        });
    }

    @Override
    protected SSOLoginViewModel createViewModel() {
        // Both view models are scoped to this fragment by ViewModelProvider(this), so they survive
        // configuration changes together.
        SSOLoginViewModel viewModel = new ViewModelProvider(this).get(SSOLoginViewModel.class);
        codeViewModel = new ViewModelProvider(this).get(SSOCodeViewModel.class);
        return viewModel;
    }

    @Override
    public void onReload() {
        // The dialog asks for a new image, and the result comes back through the
        // getImageAuthCodeResult observer.
        codeViewModel.loadImageAuthCodeLegacy();
    }

    @Override
    public void onSubmit(String imageAuthCode, String imageAuthTrace) {
        // The image code path sends no challenge values.
        loginWithCaptcha(imageAuthCode, imageAuthTrace, null, null, null);
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this fragment into the base class's EventBus handling, which the
        // @Subscribe method below relies on.
        return true;
    }

    /**
     * Runs on the main thread and clears a non-empty password field. The null check covers events
     * that arrive before the views exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePassword(ChangePasswordEvent changePasswordEvent) {
        Logger.debug(TAG, " changPasswordEvent ");
        if (passwordEditText != null && !TextUtils.isEmpty(passwordEditText.getText().toString())) {
            passwordEditText.setText("");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on to the helper's dialog. It is null until onViewCreated
        // has run.
        if (captchaHelper != null) {
            captchaHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (captchaHelper != null) {
            captchaHelper.destroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 极验二次验证
        captchaHelper = new GeetestVerifier(getActivity(), new GeetestVerifier.GeetestListener() {
            @Override
            public void onButtonClick() {
                // The ticket answer is handled by the getTicketResult observer in onViewsBound.
                codeViewModel.loadSessionTicket();
            }

            @Override
            public void onDialogResult(String result) {
                // The dialog is dismissed before parsing. org.json optString returns an empty
                // string for a missing key instead of throwing. Malformed JSON is caught and
                // printed, and no login is attempted.
                try {
                    captchaHelper.dismiss();
                    JSONObject jsonObj = new JSONObject(result);
                    String challenge = jsonObj.optString("geetest_challenge");
                    String validate = jsonObj.optString("geetest_validate");
                    String seccode = jsonObj.optString("geetest_seccode");
                    loginWithCaptcha(null, null, challenge, validate, seccode);

                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }
}
