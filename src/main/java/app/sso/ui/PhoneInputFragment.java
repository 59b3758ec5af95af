/*
 * Collects a phone number, or an email in scenes 3 and 4 when inputType is not 1, and starts code
 * verification for the scene given in "extra_data_1". Next validates the input and then runs
 * either the slide verification in captchaDialog or the image-code dialog. Both paths end in
 * buildLoginIntent, which fills LoginIntentData and calls viewModel.startAuth. The TOTP result
 * then opens the "verify_code" page. The slide dialog's button asks for a session ticket. If that
 * ticket fails with index 3100, needCaptcha is set and the flow reruns with the image code. The
 * scene value picks titles, visibility, link types and the scene passed onward.
 */
package app.sso.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.appboot.commonsdk.weight.CommonEditText;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.sso.mvvm.viewmodel.SSOCodeViewModel;
import cn.alnora.sso.mvvm.viewmodel.SSOLoginViewModel;
import cn.alnora.sso.weight.AuthCodeDialog;

import app.core.basicres.util.ViewUtils;
import app.login.phone.PhoneSpacingWatcher;
import app.core.sso.res.AppLayoutIds;
import app.core.sso.res.AppStringIds;
import app.core.sso.res.AppViewIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号输入框
 */
public class PhoneInputFragment extends BaseTitleFragment<SSOCodeViewModel> implements AuthCodeDialog.AuthCodeCallback {

    private static final String TAG = PhoneInputFragment.class.getSimpleName();
    /**
     * Read from "extra_data_1" with default 0. Only 1 through 7 match a branch in the scene
     * switches. Any other value leaves the UI defaults and the link types unset.
     */
    private int loginScene;
    private CommonEditText phoneEditText;
    private EditText phoneInput;
    private Button getSmsButton;
    private TextView phoneTipText;
    /**
     * Holds the trimmed text from the edit listener. It can still contain the spacing that the
     * watcher inserts, so callers strip whitespace before validating or sending it.
     */
    private String phoneNumber;

    private GeetestVerifier captchaDialog;
    private boolean verifyPending;
    private TextView titleText;
    private PhoneSpacingWatcher inputWatcher;
    private LoginIntentData loginIntent;
    private LinearLayout agreementLayout;
    private TextView policyText;
    private CheckBox policyCheckBox;
    private AuthCodeDialog imageCaptchaView;
    /**
     * Copied from the incoming intent's userInputType. When it is 1, the forgot-password scenes
     * accept phone input only.
     */
    private int inputType;
    /**
     * Stays false until the ticket result reports index 3100. After that, Next opens the
     * image-code dialog instead of the slide verification.
     */
    private boolean needCaptcha;

    public static Fragment newInstance(Bundle bundle) {
        Fragment loginFragment = new PhoneInputFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /***
     * @descrption 初始化控件
     */
    private void initViews(View view) {
        titleText = view.findViewById(AppViewIds.tv_title);
        phoneTipText = view.findViewById(AppViewIds.tv_phone_tip);
        phoneEditText = view.findViewById(AppViewIds.cet_phone);
        getSmsButton = view.findViewById(AppViewIds.bt_get_sms);

        agreementLayout = view.findViewById(AppViewIds.ll_agreement);
        policyText = view.findViewById(AppViewIds.tv_policy_and_agreement);
        policyCheckBox = view.findViewById(AppViewIds.cb_policy_and_agreement);
        imageCaptchaView = new AuthCodeDialog(getContext());


        // Binds the policy and agreement text shown in the agreement row. That row is visible only
        // in scene 1.
        SSOLoginViewModel.bindAgreementText(getActivity(),policyText,true);
        //监听输入框变化显示
        inputWatcher = new PhoneSpacingWatcher();
        phoneInput = phoneEditText.getEtText();
        // The watcher is attached to the inner EditText of the custom field, not to the wrapper.
        inputWatcher.attachTo(phoneInput);
        // The dialog calls back onReload to fetch a new image and onSubmit with the entered code.
        imageCaptchaView.setCallback(PhoneInputFragment.this);


        //刷新
        updateUiForScene(loginScene);


        getSmsButton.setOnClickListener(v -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(AppViewIds.bt_get_sms))) {
                return;
            }
            onNextClicked();
        });

        // Every text change re-trims the number and re-evaluates the Next button.
        phoneEditText.setOnEditTextChangListener(phone -> {
            phoneNumber = phone.trim();
            refreshNextButtonState();
        });

        // In scene 1 the checkbox also gates Next, so toggling it must refresh the button.
        policyCheckBox.setOnCheckedChangeListener((buttonView, isChecked)->{
           refreshNextButtonState();
        });

        //刷新
        refreshNextButtonState();
    }

    /**
     * 创建登录入参
     * @param authCode 验证码
     * @param authCodeToken
     * @param challenge   极验参数
     * @param validate    极验参数
     * @param seccode     极验参数
     */
    private void buildLoginIntent(String authCode ,String authCodeToken, String challenge, String validate, String seccode) {
        // Reuses the intent from the arguments when there is one, so fields set earlier in the
        // flow carry forward. Only the fields below are overwritten.
        if (loginIntent == null) {
            loginIntent = new LoginIntentData();
        }
        // username gets the stripWhitespace result, while unFormatPhone keeps the text as typed.
        loginIntent.username = SSOLoginViewModel.stripWhitespace(phoneNumber);
        loginIntent.unFormatPhone=phoneNumber;
        // The image path fills captchaCode and encodeCaptha and leaves the three slide fields
        // null. The slide path does the reverse.
        loginIntent.captchaCode = authCode;
        loginIntent.encodeCaptha = authCodeToken;
        loginIntent.challenge = challenge;
        loginIntent.validate = validate;
        loginIntent.seccode = seccode;

        // Each scene maps to a pair of link types; scene 1 also sets displayMode to 1. Scenes 3
        // and 4 use "2"/"2", and scenes 5 to 7 use "3"/"6". Other scene values leave the link
        // types as they were.
        if (loginScene == 1) {
            loginIntent.displayMode = 1;
            loginIntent.emailLinkType = "1";
            loginIntent.phoneLinkType = "0";
        } else if (loginScene == 2) {
            loginIntent.emailLinkType = "1";
            loginIntent.phoneLinkType = "0";
        } else if (loginScene == 3 || loginScene == 4) {
            loginIntent.emailLinkType = "2";
            loginIntent.phoneLinkType = "2";
        } else if (loginScene == 6 || loginScene == 7
                || loginScene == 5) {
            loginIntent.emailLinkType = "3";
            loginIntent.phoneLinkType = "6";
        }
        // The outcome arrives through getTotpResult, which is observed in onViewsBound.
        viewModel.startAuth(loginIntent);
    }


    /**
     * 验证码输入页面所需参数
     */
    private void navigateToVerifyCode(LoginIntentData bean) {
        // Scene 1 stores the scene as a Serializable while the other branches use putInt. Both
        // store the same boxed integer under "extra_data_2".
        if (loginScene == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data_1", bean);
            bundle.putSerializable("extra_data_2", loginScene);
            SsoPageNavigator.start(getActivity(), "verify_code", bundle);
        } else if (loginScene == 2) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data_1", bean);
            bundle.putInt("extra_data_2", loginScene);
            SsoPageNavigator.start(getActivity(), "verify_code", bundle);
        } else if (loginScene == 3 || loginScene == 4) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data_1", bean);
            // The forgot-password scene is re-derived from the returned username, whichever of 3
            // or 4 arrived. An email gives 4, anything else gives 3.
            int scene = ValidateUtils.isEmail(bean.username) ? 4 : 3;
            bundle.putInt("extra_data_2", scene);
            SsoPageNavigator.start(getActivity(), "verify_code", bundle);
        } else if (loginScene == 6
                || loginScene == 7
                || loginScene == 5) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data_1", bean);
            bundle.putInt("extra_data_2", loginScene);
            SsoPageNavigator.start(getActivity(), "verify_code", bundle);
        }
    }


    /**
     * 根据登录页面类型刷新不同界面状态
     */
    private void updateUiForScene(int scene) {
        // The margin is given in dp: 30 for most scenes and 55 for forgot password. It stays 0
        // when no scene matches.
        int topMargin = 0;
        if (scene == 1) {
            topMargin = 30;
            setCenterTitle(getString(AppStringIds.sso_register_phone_fast_title));
            titleText.setText(getString(AppStringIds.sso_register_phone_fast_title_sub));
            phoneTipText.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.VISIBLE);
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (scene == 2) {
            topMargin = 30;
            setCenterTitle(getString(AppStringIds.sso_bind_title));
            titleText.setText(getString(AppStringIds.sso_bind_title_sub));
            phoneTipText.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.GONE);
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (scene == 3 || scene == 4) {
            topMargin = 55;
            setCenterTitle(getString(AppStringIds.sso_forget_password));
            // When inputType is 1, the field uses the phone-only hint and phone keyboard.
            // Otherwise it uses the phone-or-email hint and a text keyboard, so an email can be
            // typed.
            phoneEditText.setHint(getString(inputType == 1 ?
                    AppStringIds.sso_forget_phone_tip : AppStringIds.sso_forget_phone_or_email_tip));
            getSmsButton.setText(getString(AppStringIds.comm_boot_next));
            titleText.setVisibility(View.GONE);
            phoneTipText.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            phoneEditText.setInputType(inputType == 1 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        } else if (scene == 6
                || scene == 7
                || scene == 5) {
            topMargin = 30;
            setCenterTitle(getString(AppStringIds.sso_change_phone_new_title));
            titleText.setText(getString(AppStringIds.sso_change_phone_new_phone_tip));
            phoneTipText.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // The cast requires the field's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) phoneEditText.getLayoutParams();
        params.topMargin = ViewUtils.dp2px(topMargin);
        phoneEditText.setLayoutParams(params);
        phoneEditText.focusAndShowKeyboard();
    }


    /**
     * 下一步的点击事件
     */
    private void onNextClicked() {
        // Every scene accepts either a valid email or a valid phone. The check runs on the
        // whitespace-stripped value.
        String phone = SSOLoginViewModel.stripWhitespace(phoneNumber);
        if (!ValidateUtils.isEmail(phone) && !ValidateUtils.isPhone(phone)) {
            showToast(ViewUtils.getString(AppStringIds.sso_login_input_correct_phone_tip));
            phoneEditText.setErrorState();
            return;
        }
        KeyboardUtils.hideSoftInput(getActivity());
        // needCaptcha false runs the slide dialog, and true shows the image-code dialog.
        if (!needCaptcha) {
            //弹出极验框
            captchaDialog.startCustomVerify();
        } else {
            //图形验证码弹框
            imageCaptchaView.showAuthCode();
        }
    }


    /**
     * 设置下一步按钮状态
     */
    private void refreshNextButtonState() {
        boolean tcChecked = policyCheckBox.isChecked();
        boolean enable;
        // Scene 1 needs both text and the checked policy box. For example, a typed number with the
        // box unchecked leaves Next disabled. Other scenes need only non-empty text.
        if (loginScene == 1) {
            enable = TextUtils.isEmpty(phoneNumber) || !tcChecked ? false : true;
        } else {
            enable = TextUtils.isEmpty(phoneNumber) ? false : true;
        }
        getSmsButton.setEnabled(enable);

    }

    @Override
    protected View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(AppLayoutIds.sso_fragment_phone_input, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);
        Bundle args = getArguments();
        // Without arguments, it returns before any observer is registered, so no result from the
        // view model is handled.
        if (args == null) return;
        this.loginScene = args.getInt("extra_data_1", 0);
        this.loginIntent = (LoginIntentData) args.getSerializable("extra_data_2");
        if (loginIntent != null) {
            this.inputType = loginIntent.userInputType;
        }

        // On type 2, the ticket string is passed to startVerify. Any other type resets the dialog
        // with startVerify(null) and dismisses it.
        viewModel.getTicketResult().observe(this, resource -> {
            if (resource.type == 2) {
                captchaDialog.startVerify((String) resource.data);
            } else {
                // Index 3100 switches to the image-code path and calls onNextClicked again, so the
                // user does not have to tap Next a second time.
                if(resource.index == 3100){
                    needCaptcha = true;
                    captchaDialog.startVerify(null);
                    captchaDialog.dismiss();
                    onNextClicked();
                }else{
                    captchaDialog.startVerify(null);
                    captchaDialog.dismiss();
                    // For other failures, the data is cast to String and shown as a toast.
                    showToast((String)resource.data);
                }
            }
        });

        // On type 2, the returned intent goes to the verify-code page. Any other type only marks
        // the input as an error.
        viewModel.getTotpResult().observe(this, resource -> {
            if (resource.type == 2) {
                LoginIntentData data = (LoginIntentData) resource.data;
                navigateToVerifyCode(data);
            } else {
                phoneEditText.setErrorState();
            }
        });

        viewModel.getImageAuthCodeResult().observe(this,resource -> {
            if (resource.type == 2) {
                // A failed load passes null, so the dialog receives no image instead of keeping a
                // stale one.
                imageCaptchaView.setAuthCode((ImageAuthCode) resource.data);
            } else {
                imageCaptchaView.setAuthCode(null);
            }

        });
    }

    @Override
    protected SSOCodeViewModel createViewModel() {
        return new ViewModelProvider(this).get(SSOCodeViewModel.class);
    }

    @Override
    public void onReload() {
        // The refreshed image comes back through getImageAuthCodeResult and is pushed into the
        // dialog.
        viewModel.loadImageAuthCodeLegacy();
    }

    @Override
    public void onSubmit(String authCode, String authToken) {
        // The image-code path passes the code and its token and no slide values.
        buildLoginIntent(authCode,authToken,null, null, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //滑动验证
        captchaDialog = new GeetestVerifier(getActivity(), new GeetestVerifier.GeetestListener() {

            @Override
            public void onButtonClick() {
                // The dialog's button requests a session ticket, and the answer comes back through
                // getTicketResult.
                viewModel.loadSessionTicket();
            }

            @Override
            public void onDialogResult(String result) {
                // The three values come from the result JSON, and optString yields an empty string
                // for a missing key. Malformed JSON is only printed, and then no login intent is
                // built.
                try {
                    captchaDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String challenge = jsonObject.optString("geetest_challenge");
                    String validate = jsonObject.optString("geetest_validate");
                    String seccode = jsonObject.optString("geetest_seccode");
                    buildLoginIntent(null,null, challenge, validate, seccode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }
}
