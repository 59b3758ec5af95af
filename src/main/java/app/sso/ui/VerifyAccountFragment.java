/*
 * Verifies the user's identity, either by password or by a code sent to a phone or email, before a
 * follow-on step chosen by flowType. onViewsBound reads flowType and an SSOUIConfig from the
 * arguments, picks the starting mode, and subscribes to four view-model results. updateUiForMode
 * redraws the page for a mode, and onRightOneClicked flips it. The next button runs proceedVerify,
 * which either submits at once or escalates through geetestDialog and then the image captcha
 * dialog, each feeding its tokens back into submitLogin. A successful result hands a
 * LoginIntentData to navigateNext, which opens the next page with flow-specific extras.
 */
package app.sso.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.core.basicres.util.ViewUtils;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import app.modules.sso.res.AppLayoutIds;
import app.modules.sso.res.AppStringIds;
import app.modules.sso.res.AppViewIds;
import app.login.phone.PhoneSpacingWatcher;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.appboot.commonsdk.utils.AccountFormatUtils;
import cn.alnora.appboot.commonsdk.weight.CommonDialog;
import cn.alnora.appboot.commonsdk.weight.CommonEditText;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.sso.mvvm.viewmodel.SSOCodeViewModel;
import cn.alnora.sso.mvvm.viewmodel.SSOLoginViewModel;
import cn.alnora.sso.weight.AuthCodeDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyAccountFragment extends BaseTitleFragment<SSOCodeViewModel> implements AuthCodeDialog.AuthCodeCallback {
    private static final String TAG = VerifyAccountFragment.class.getSimpleName();

    private int flowType; // 6、8、11、12；11 和 12 先弹出注销确认
    private int loginType; // 0:密码验证 1:手机或者邮箱验证码验证
    private TextView titleView;
    private CommonEditText phoneEdit;
    private CommonEditText passwordEdit;
    private Button nextButton;
    private AuthCodeDialog captchaDialog;
    private GeetestVerifier geetestDialog;
    private SSOUIConfig uiConfig;
    /**
     * Set only when the ticket observer reports index 3100; after that, proceedVerify shows the
     * image captcha dialog instead of starting geetestDialog again.
     */
    private boolean geetestPassed;
    /**
     * Set only when the check result reports index 1506; once true, password mode no longer
     * submits directly from proceedVerify and goes through the captcha steps instead.
     */
    private boolean imageCaptchaPassed;
    /**
     * Trimmed text of the phone field, kept current by its change listener; submitLogin uses it as
     * the username when uiConfig.userName is empty.
     */
    private String phoneInput;
    private String passwordInput;
    /**
     * Read in onViewsBound; a null value or an empty openid forces code mode and hides the toggle
     * to password mode.
     */
    private TicketInfo ticketInfo;
    private PhoneSpacingWatcher inputFormatter;

    /**
     * Enables the next button only when the field for the current mode has non-blank input, so
     * switching modes re-checks the field that is now visible. Runs on every edit as well as after
     * each mode change.
     */
    private void updateNextButtonState() {
        if (loginType == 0) {
            passwordEdit.restoreTextColor();
            nextButton.setEnabled(!TextUtils.isEmpty(passwordInput));
        } else {
            phoneEdit.restoreTextColor();
            nextButton.setEnabled(!TextUtils.isEmpty(phoneInput));
        }
    }

    /**
     * The bundle must carry flowType as an int under extra_data_1 and an SSOUIConfig under
     * extra_data_2, both read in onViewsBound. A missing flowType becomes -1, which matches no
     * branch in navigateNext, submitLogin or the flow-specific part of updateUiForMode.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new VerifyAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        titleView = view.findViewById(AppViewIds.tv_verify_title);
        phoneEdit = view.findViewById(AppViewIds.cet_phone);
        passwordEdit = view.findViewById(AppViewIds.cet_password);
        nextButton = view.findViewById(AppViewIds.bt_next);
        captchaDialog = new AuthCodeDialog(getContext());
        captchaDialog.setCallback(this);
        inputFormatter = new PhoneSpacingWatcher();
        inputFormatter.attachTo(phoneEdit.getEtText());
        nextButton.setOnClickListener(v -> {
            // The debounce key is the button id as a string, so rapid repeat taps are dropped
            // before any request or dialog starts.
            if (FastClickUtil.isDoubleClick(String.valueOf(AppViewIds.bt_next))) {
                return;
            }
            // Flows 11 and 12 must show the logoff confirmation first; proceedVerify runs only if
            // the user confirms it.
            if (flowType == 12 || flowType == 11) {
                showLogoffConfirm();
                return;
            }
            proceedVerify();
        });
        phoneEdit.setOnEditTextChangListener(new CommonEditText.OnEditTextChangeListener() {
            @Override
            public void onTextChange(String after) {
                phoneInput = after.trim();
                updateNextButtonState();
            }
        });
        passwordEdit.setOnEditTextChangListener(new CommonEditText.OnEditTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                passwordInput = text.trim();
                updateNextButtonState();
            }
        });
        // Draws the page for whatever mode loginType holds when the views are built.
        updateUiForMode(loginType);
    }

    /**
     * Routes on flowType first, then on the mode. Flow 6 in password mode opens phone_input with
     * only the int 5 and drops data. In code mode it opens verify_code with data and 6. Flow 8
     * opens set_password in password mode, or verify_code with 10 when data.username is an email
     * and 9 otherwise. Flows 11 and 12 pass their own flowType to verify_code, and any other
     * flowType opens nothing.
     */
    private void navigateNext(LoginIntentData data) {
        if (flowType == 6) {
            if (loginType == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_data_1", 5);
                SsoPageNavigator.start(getActivity(), "phone_input", bundle);
            } else { // 手机或邮箱验证身份
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data_1", data);
                bundle.putInt("extra_data_2", 6);
                SsoPageNavigator.start(getActivity(), "verify_code", bundle);
            }
        } else if (flowType == 8) {
            if (loginType == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data_1", data);
                bundle.putSerializable("extra_data_2", 8);
                SsoPageNavigator.start(getActivity(), "set_password", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data_1", data);
                bundle.putInt("extra_data_2", ValidateUtils.isEmail(data.username) ? 10 : 9);
                SsoPageNavigator.start(getActivity(), "verify_code", bundle);
            }
        } else if (flowType == 12 || flowType == 11) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data_1", data);
            bundle.putInt("extra_data_2", flowType);
            SsoPageNavigator.start(getActivity(), "verify_code", bundle);
        }
    }

    /**
     * Gathers whichever verification tokens are present into one LoginIntentData; callers pass
     * null for the kinds they lack. The image captcha passes only the first two, and geetestDialog
     * passes only the last three.
     */
    private void submitLogin(String captchaCode, String encodeCaptha, String challenge, String validate, String seccode) {
        LoginIntentData data = new LoginIntentData();
        data.captchaCode = captchaCode;
        data.encodeCaptha = encodeCaptha;
        data.challenge = challenge;
        data.validate = validate;
        data.seccode = seccode;
        // Link types per flow: flow 6 sends email "2" and phone "7", flow 8 sends "7" for both,
        // and flows 11 and 12 send "2" for both. Other flows leave them unset.
        if (flowType == 6) {
            data.emailLinkType = "2";
            data.phoneLinkType = "7";
        } else if (flowType == 8) {
            data.emailLinkType = "7";
            data.phoneLinkType = "7";
        } else if (flowType == 12 || flowType == 11) {
            data.emailLinkType = "2";
            data.phoneLinkType = "2";
        }
        if (loginType == 0) {
            data.password = passwordInput;
            viewModel.verifyBind(data);
        } else {
            // A preset uiConfig.userName wins over typed input. For example, with no preset and
            // phoneInput "138 0000 0000", username is that text after
            // SSOLoginViewModel.stripWhitespace. unFormatPhone keeps the text exactly as typed.
            String username = TextUtils.isEmpty(uiConfig.userName) ? SSOLoginViewModel.stripWhitespace(phoneInput) : uiConfig.userName;
            data.username = username;
            data.unFormatPhone = phoneInput;
            viewModel.startAuth(data);
        }
    }

    /**
     * Chooses the next verification step. In password mode with imageCaptchaPassed still false, it
     * submits without any captcha. Otherwise it starts geetestDialog until geetestPassed is true,
     * and after that it shows the image captcha dialog. The observers call it again after each
     * escalation, so the same method drives every stage.
     */
    private void proceedVerify() {
        // The phone-format check applies only to flow 6 in code mode. Flow 8 may accept an email,
        // and flows 11 and 12 use the preset account.
        if (flowType == 6 && loginType == 1 && !ValidateUtils.isPhone(SSOLoginViewModel.stripWhitespace(phoneInput))) {
            showToast(ViewUtils.getString(AppStringIds.sso_login_input_correct_phone_tip));
            phoneEdit.setErrorState();
            return;
        }
        KeyboardUtils.hideSoftInput(getActivity());
        if (loginType == 0 && !imageCaptchaPassed) {
            submitLogin(null, null, null, null, null);
        } else if (!geetestPassed) {
            geetestDialog.startCustomVerify();
        } else {
            captchaDialog.showAuthCode();
        }
    }

    /**
     * Confirming calls proceedVerify directly, so the dialog is not shown again for that attempt.
     * Cancelling leaves the page unchanged.
     */
    private void showLogoffConfirm() {
        new CommonDialog(activity)
                .setTitle(AppStringIds.comm_boot_hint)
                .setContent(AppStringIds.sso_logoff_confirm_tip)
                .setConfirmText(AppStringIds.sso_logoff_confirm)
                .setCancelText(AppStringIds.sso_logoff_give_up)
                .create()
                .setOnConfirmClickListener(v -> proceedVerify()).show();
    }

    /**
     * The flow-specific part sets titles and the field's input type. The right-hand toggle always
     * names the other mode, and a preset userName is put into a field the user cannot edit.
     */
    private void updateUiForMode(int mode) {
        if (flowType == 6) {
            if (mode == 1) {
                phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                setCenterTitle(getString(AppStringIds.sso_verify_phone));
                setRightOneText(getString(AppStringIds.sso_verify_password));
                if (TextUtils.isEmpty(uiConfig.userName)) {
                    phoneEdit.setEditEnable(true);
                    phoneEdit.setShowDelete(true);
                    titleView.setText(getString(AppStringIds.sso_verify_old_phone));
                } else {
                    phoneEdit.setEditEnable(false);
                    phoneEdit.setShowDelete(false);
                    // Rewrites the field only when its whitespace-stripped content differs from
                    // the preset name. This avoids resetting text that already matches when the
                    // mode is toggled back.
                    if (!uiConfig.userName.equals(SSOLoginViewModel.stripWhitespace(phoneInput))) {
                        phoneEdit.setText(uiConfig.userName);
                    }
                    titleView.setText(getString(AppStringIds.sso_verify_old_phone_tip));
                }
            } else {
                setCenterTitle(getString(AppStringIds.sso_verify_password));
                setRightOneText(getString(AppStringIds.sso_verify_phone));
            }
        } else if (flowType == 8) {
            if (mode == 1) {
                int tip;
                if (TextUtils.isEmpty(uiConfig.userName)) {
                    phoneEdit.setEditEnable(true);
                    phoneEdit.setShowDelete(true);
                    // userInputType 1 limits the field and hints to phone numbers; any other value
                    // also allows email, with a text keyboard.
                    if (uiConfig.userInputType == 1) { // 仅手机
                        tip = AppStringIds.sso_forget_phone_tip;
                    } else {
                        tip = AppStringIds.sso_forget_phone_or_email_tip;
                    }
                } else {
                    phoneEdit.setEditEnable(false);
                    phoneEdit.setShowDelete(false);
                    if (!uiConfig.userName.equals(SSOLoginViewModel.stripWhitespace(phoneInput))) {
                        phoneEdit.setText(uiConfig.userName);
                    }
                    if (uiConfig.userInputType == 1) { // 仅手机
                        tip = AppStringIds.sso_forget_phone_tip_history;
                    } else {
                        tip = AppStringIds.sso_forget_phone_or_email_tip_history;
                    }
                }
                phoneEdit.setInputType(uiConfig.userInputType == 1 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
                setCenterTitle(getString(uiConfig.userInputType == 1 ? AppStringIds.sso_verify_phone_only : AppStringIds.sso_verify_phone_and_email));
                titleView.setText(getString(tip));
                phoneEdit.setHint(getString(tip));
                setRightOneText(getString(AppStringIds.sso_verify_password));
            } else {
                setCenterTitle(getString(AppStringIds.sso_verify_password));
                setRightOneText(getString(uiConfig.userInputType == 1 ? AppStringIds.sso_verify_phone_only : AppStringIds.sso_verify_phone_and_email));
            }
        } else if (flowType == 12 || flowType == 11) {
            setCenterTitle(getString(AppStringIds.sso_verify_phone_and_email));
            String phone;
            // Flows 11 and 12 always show the preset account in a read-only field. It is run
            // through the email or phone formatter, chosen by whether the name validates as an
            // email.
            if (ValidateUtils.isEmail(uiConfig.userName)) { // email
                phone = AccountFormatUtils.formatEmail(uiConfig.userName);
            } else {
                phone = AccountFormatUtils.formatPhone(uiConfig.userName);
            }
            phoneEdit.setEditEnable(false);
            phoneEdit.setShowDelete(false);
            phoneEdit.setText(phone);
            titleView.setText(getString(AppStringIds.sso_forget_phone_or_email_tip_history));
        }
        if (mode == 1) {
            nextButton.setText(getString(AppStringIds.sso_login_get_code));
            if (TextUtils.isEmpty(uiConfig.userName)) {
                phoneEdit.focusAndShowKeyboard();
            } else {
                phoneEdit.disableFocusAndHideKeyboard();
            }
            phoneEdit.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.GONE);

            // 有 openid 且非 modifyInfoType 1 时保留切换到密码验证的按钮
            if (uiConfig.modifyInfoType == 1 || ticketInfo == null || TextUtils.isEmpty(ticketInfo.openid)) {
                setRightOneText("");
            }
        } else {
            nextButton.setText(getString(AppStringIds.comm_boot_next));
            titleView.setText(getString(AppStringIds.sso_verify_old_password));
            passwordEdit.focusAndShowKeyboard();
            phoneEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.VISIBLE);
            // modifyInfoType 2 keeps the user in password mode by hiding the toggle to code mode.
            if (uiConfig.modifyInfoType == 2) {
                setRightOneText("");
            }
        }
        // Must follow the visibility changes so the button reflects the field that is now shown.
        updateNextButtonState();
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(AppLayoutIds.sso_fragment_verify_account, null);
        initViews(view);
        return view;
    }

    @Override
    protected void onViewsBound(Bundle state, View view) {
        super.onViewsBound(state, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            flowType = bundle.getInt("extra_data_1", -1);
            uiConfig = (SSOUIConfig) bundle.getSerializable("extra_data_2");
            if (uiConfig == null) {
                goBack();
                return;
            }
        }
        ticketInfo = TicketStore.getTicketInfo();
        // Password mode is used only when a ticket with an openid exists, there is no preset
        // userName, and modifyInfoType is not 1. Otherwise the user verifies by code.
        if (ticketInfo == null || !TextUtils.isEmpty(uiConfig.userName) || TextUtils.isEmpty(ticketInfo.openid) || uiConfig.modifyInfoType == 1) {
            loginType = 1; // 手机或邮箱验证码验证
        } else {
            loginType = 0; // 密码验证
        }
        // type 2 passes the returned string to geetestDialog.startVerify. Index 3100 marks geetest
        // as passed, closes the dialog and re-runs proceedVerify, which then shows the image
        // captcha. Any other result closes the dialog and shows the message.
        viewModel.getTicketResult().observe(this, result -> {
            if (result.type == 2) {
                geetestDialog.startVerify((String) result.data);
            } else if (result.index == 3100) {
                geetestPassed = true;
                geetestDialog.startVerify(null);
                geetestDialog.dismiss();
                proceedVerify();
            } else {
                geetestDialog.startVerify(null);
                geetestDialog.dismiss();
                showToast((String) result.data);
            }
        });
        // On failure, only the field for the current mode is marked as an error, and no message is
        // shown here.
        viewModel.getTotpResult().observe(this, result -> {
            if (result.type == 2) {
                navigateNext((LoginIntentData) result.data);
            } else {
                if (loginType == 0) {
                    passwordEdit.setErrorState();
                } else {
                    phoneEdit.setErrorState();
                }
            }
        });
        // A failed load clears the dialog's image by passing null.
        viewModel.getImageAuthCodeResult().observe(this, result -> {
            if (result.type == 2) {
                captchaDialog.setAuthCode((ImageAuthCode) result.data);
            } else {
                captchaDialog.setAuthCode(null);
            }
        });
        // Index 1506 is handled as a request for extra verification: it sets imageCaptchaPassed,
        // reloads the captcha and re-runs proceedVerify, which then starts the geetestDialog step.
        // Other failures show the message and mark the password field as an error.
        viewModel.getCheckResult().observe(this, result -> {
            if (result.type == 2) {
                navigateNext((LoginIntentData) result.data);
            } else {
                int resultCode = result.index;
                String message = (String) result.data;
                if (resultCode == 1506) {
                    imageCaptchaPassed = true;
                    captchaDialog.reloadCode();
                    proceedVerify();
                } else {
                    showToast(message);
                    passwordEdit.setErrorState();
                }
            }
        });
    }

    @Override
    protected void onRightOneClicked(View view) {
        // Flips between 0 and 1; updateUiForMode then swaps the visible field, the texts and the
        // button state.
        loginType = loginType == 0 ? 1 : 0;
        updateUiForMode(loginType);
    }

    @Override
    protected SSOCodeViewModel createViewModel() {
        return new ViewModelProvider(this).get(SSOCodeViewModel.class);
    }

    // AuthCodeDialog.AuthCodeCallback
    @Override
    public void onReload() {
        // The new image arrives through the getImageAuthCodeResult observer, not as a return
        // value.
        viewModel.loadImageAuthCodeLegacy();
    }

    @Override
    public void onSubmit(String captchaCode, String encodeCaptha) {
        // Sends the user's image code along with the encoded value from the dialog; the geetest
        // fields stay null.
        submitLogin(captchaCode, encodeCaptha, null, null, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // geetestDialog must be created here before proceedVerify or the ticket observer uses it.
        // Its button asks the view model for a session ticket, and that ticket comes back through
        // getTicketResult.
        geetestDialog = new GeetestVerifier(getActivity(), new GeetestVerifier.GeetestListener() {
            @Override
            public void onButtonClick() {
                viewModel.loadSessionTicket();
            }

            @Override
            public void onDialogResult(String result) {
                try {
                    geetestDialog.dismiss();
                    // optString yields an empty string for any missing key, so submitLogin still
                    // runs with whichever of the three tokens are present. Only text that does not
                    // parse as JSON stops the submission.
                    JSONObject json = new JSONObject(result);
                    String challenge = json.optString("geetest_challenge");
                    String validate = json.optString("geetest_validate");
                    String seccode = json.optString("geetest_seccode");
                    submitLogin(null, null, challenge, validate, seccode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
