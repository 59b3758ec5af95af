/*
 * Runs the verification-code step of the SSO flow: it shows where the code was sent, counts down
 * before a resend is allowed, and routes a fully entered code to one of three view models
 * according to verifyType. Resends and some logins first pass a captcha. That is either a slider
 * dialog started with a session ticket or an image code from AuthCodeDialog, and every answer
 * funnels through submitWithCaptcha. Observers set up in onViewsBound react to each server result
 * by navigating on, finishing sign-in, reopening the captcha or marking the input as wrong.
 */
package app.sso.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import cn.alnora.appboot.commonsdk.weight.CommonDialog;
import cn.alnora.basicres.ui.BaseFragment;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.mvvm.viewmodel.SSOCodeViewModel;
import cn.alnora.sso.mvvm.viewmodel.SSOInfoUpdateViewModel;
import cn.alnora.sso.mvvm.viewmodel.SSOLoginViewModel;
import cn.alnora.sso.weight.AuthCodeDialog;
import cn.alnora.sso.weight.SSOVerifyCodeInputView;

import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import app.core.basicres.util.ViewUtils;
import app.sso.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeFragment extends BaseTitleFragment<SSOLoginViewModel>
        implements AuthCodeDialog.AuthCodeCallback {

    private static final String TAG = VerifyCodeFragment.class.getSimpleName();

    /**
     * Sixty seconds, ticked once per second by ResendCountDownTimer; the resend view stays
     * disabled for this whole span.
     */
    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    private SSOVerifyCodeInputView codeInputView;
    private TextView phoneTipView;
    private TextView retrySendView;
    private TextView titleView;

    private SSOCodeViewModel codeViewModel;
    private SSOInfoUpdateViewModel infoUpdateViewModel;

    private LoginIntentData intentData;

    /**
     * Set once the login result reports index 1506; from then on verifyType 0 opens the captcha
     * before submitting instead of submitting directly.
     */
    private boolean needsCaptcha;

    private String countdownFormat;
    private String resendLabel;

    private GeetestVerifier captchaDialog;
    private AuthCodeDialog imageAuthHelper;
    /**
     * Starts false, so showCaptcha uses captchaDialog; set to true when the session ticket request
     * fails with index 3100 and never reset here, so later captchas use the image code.
     */
    private boolean useImageAuth;
    /**
     * Read from argument extra_data_2; it picks the title, the phone or email tip and which
     * request onCodeComplete sends.
     */
    private int verifyType;
    /**
     * True from a tap on resend until the next completed code entry; submitWithCaptcha reads it to
     * request a new code instead of logging in.
     */
    private boolean resendRequested;
    private ResendCountDownTimer resendTimer;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new VerifyCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects verifyType and intentData to hold the argument values when it runs. Types 4, 10 and
     * 12 show the email title and the bare address; any other type shows the phone title with the
     * number after a "+86 " prefix.
     */
    private void initViews(View view) {
        int resId = 0;
        if ((verifyType == 4)  || (verifyType == 10) || (verifyType == 12)) {
            resId = R.string.sso_verify_email;
        } else { // 默认认为是手机
            resId = R.string.sso_verify_phone;
        }
        String title = getString(resId);
        String phoneTip = getString(R.string.sso_verify_send_code_tip);
        if ((verifyType == 4) || (verifyType == 10) || (verifyType == 12)) {
            phoneTip = String.format(phoneTip, intentData.unFormatPhone);
        } else {
            phoneTip = String.format(phoneTip, "+86 " + intentData.unFormatPhone);
        }

        setCenterTitle(title);
        titleView = view.findViewById(R.id.tv_verify_title);
        phoneTipView = view.findViewById(R.id.tv_phone_tip);
        codeInputView = view.findViewById(R.id.vciv_code);
        retrySendView = view.findViewById(R.id.tv_retry_send_code);

        countdownFormat = getString(R.string.sso_verify_reset_get_code_time);
        resendLabel = getString(R.string.sso_verify_reset_get_code);
        imageAuthHelper = new AuthCodeDialog(getContext());
        imageAuthHelper.setCallback(this);

        // 初始化显示内容
        phoneTipView.setText(phoneTip);
        startCountDown();
        retrySendView.setOnClickListener(v -> {
            // FastClickUtil is keyed by view id, so a quick second tap on resend is dropped
            // without touching the code input's own guard.
            if (FastClickUtil.isDoubleClick(String.valueOf(R.id.tv_retry_send_code))) return;
            resendRequested = true;
            // A resend always passes a captcha first; its answer reaches submitWithCaptcha, which
            // sees resendRequested and calls startAuth.
            showCaptcha();
        });

        codeInputView.setOnInputListener(new SSOVerifyCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String smsCode) {
                // Entering a code cancels a pending resend, so a captcha answered afterwards logs
                // in instead of resending.
                resendRequested = false;
                intentData.smsCode = smsCode;
                onCodeComplete();
            }

            @Override
            public void onIncomplete() {
            }
        });

    }

    /**
     * The slider passes challenge, validate and seccode with null image fields, the image dialog
     * the reverse, and direct submits pass all nulls. Every field is overwritten, so answers from
     * an earlier attempt never carry over.
     */
    private void submitWithCaptcha(String imageCaptcha, String encodeCaptcha,
                                   String challenge, String validate, String seccode) {
        intentData.captchaCode = imageCaptcha;
        intentData.encodeCaptha = encodeCaptcha;
        intentData.challenge = challenge;
        intentData.validate = validate;
        intentData.seccode = seccode;
        if (resendRequested) {
            codeViewModel.startAuth(intentData);
        } else {
            viewModel.loginOrRegister(intentData);
        }
    }

    /**
     * Types 0 and 1 go through submitWithCaptcha, with 0 showing a captcha first once needsCaptcha
     * is set. Type 2 binds an account, 3, 4, 6, 9 and 10 call verifyLogin, 5 and 7 change the
     * phone under a loading dialog, and 11 and 12 call doVerify. Type 8 and unlisted values do
     * nothing. The boolean is false exactly for the email types 4, 10 and 12.
     */
    private void onCodeComplete() {
        if (FastClickUtil.isDoubleClick(String.valueOf(R.id.vciv_code))) return;
        KeyboardUtils.hideSoftInput(getActivity());
        if (verifyType == 0) {
            if (needsCaptcha) {
                showCaptcha();
            } else {
                submitWithCaptcha(null, null, null, null, null);
            }
        } else if (verifyType == 1) {
            submitWithCaptcha(null, null, null, null, null);
        } else if (verifyType == 2) {
            viewModel.bindAccount(intentData);
        } else if (verifyType == 3) {
            codeViewModel.verifyLogin(intentData, true);
        } else if (verifyType == 4) {
            codeViewModel.verifyLogin(intentData, false);
        } else if (verifyType == 6) {
            codeViewModel.verifyLogin(intentData, true);
        } else if (verifyType == 7 || verifyType == 5) {
            showLoadingMessage(getString(R.string.sso_forget_password_revising), false);
            infoUpdateViewModel.updatePhone(intentData.username, intentData.smsCode);
        } else if (verifyType == 9) {
            codeViewModel.verifyLogin(intentData, true);
        } else if (verifyType == 10) {
            codeViewModel.verifyLogin(intentData, false);
        } else if (verifyType == 11) {
             codeViewModel.doVerify(intentData, true, false);
        } else if (verifyType == 12) {
            codeViewModel.doVerify(intentData, false, false);
        }
    }

    /**
     * Hides the keyboard so it does not cover the dialog, then opens whichever captcha
     * useImageAuth selects.
     */
    private void showCaptcha() {
        KeyboardUtils.hideSoftInput(getActivity());
        if (!useImageAuth) {
            captchaDialog.startCustomVerify();
        } else {
            imageAuthHelper.showAuthCode();
        }
    }

    /**
     * Single-button dialog that cannot be cancelled, so confirm is the only way on; it returns the
     * logoff ticket through SSOLoginActivity.successResult.
     */
    private void showExitDialog(TicketInfo successValue) {
        CommonDialog dialog =
                new CommonDialog(activity);
        dialog.setTitle(R.string.comm_boot_hint)
                .setMessage(R.string.sso_logoff_exit_tip)
                .setConfirmText(R.string.comm_boot_confirm)
                .singleButton()
                .setNotCancelable()
                .setOnConfirmClickListener(v -> SSOLoginActivity.successResult(getActivity(), successValue))
                .show();
    }

    /**
     * Cancels any running timer first, so two timers never write to the resend view at once.
     */
    private void startCountDown() {
        if (resendTimer != null) resendTimer.cancel();
        resendTimer = new ResendCountDownTimer(COUNTDOWN_MILLIS, 1000);
        resendTimer.start();
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.sso_fragment_verify_code, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);
        Bundle args = getArguments();
        intentData = (LoginIntentData) args.getSerializable("extra_data_1");
        verifyType = args.getInt("extra_data_2");

        codeViewModel.getPageState().observe(this, new BaseFragment.ViewEventObserver());
        infoUpdateViewModel.getPageState().observe(this, new BaseFragment.ViewEventObserver());
        // Result of loginOrRegister: type 2 carries the TicketInfo that ends sign-in; otherwise
        // index holds an error code and data a message.
        viewModel.getLoginResult().observe(this, ret -> {
            if (ret.type == 2) {
                KeyboardUtils.hideSoftInput(getActivity());
                SSOLoginActivity.successResult(getActivity(), (TicketInfo) ret.data);
            } else {
                int code = ret.index;
                String message = (String) ret.data;
                // Index 1506 turns on needsCaptcha, loads a fresh image code and opens the
                // captcha, so the same code can be resubmitted with an answer.
                if (code == 1506) {
                    needsCaptcha = true;
                    imageAuthHelper.reloadCode();
                    showCaptcha();
                } else {
                    showToast(message);
                    codeInputView.showErrorState();
                }
            }
        });
        // Session ticket requested from onButtonClick. On success the slider starts with it; on
        // failure the dialog closes, and index 3100 switches to the image code and reopens the
        // captcha that way.
        codeViewModel.getTicketResult().observe(this, ret -> {
            if (ret.type == 2) {
                captchaDialog.startVerify((String) ret.data);
            } else {
                if (ret.index == 3100) {
                    useImageAuth = true;
                    captchaDialog.startVerify(null);
                    captchaDialog.dismiss();
                    showCaptcha();
                } else {
                    captchaDialog.startVerify(null);
                    captchaDialog.dismiss();
                    showToast((String) ret.data);
                }
            }
        });
        // A success restarts the 60 second countdown; a failure marks the input as wrong.
        codeViewModel.getTotpResult().observe(this, ret -> {
            if (ret.type == 2) {
                startCountDown();
            } else {
                codeInputView.showErrorState();
            }
        });
        codeViewModel.getImageAuthCodeResult().observe(this, ret -> {
            if (ret.type == 2) {
                imageAuthHelper.setAuthCode((ImageAuthCode) ret.data);
            } else {
                imageAuthHelper.setAuthCode(null);
            }
        });

        // Result of verifyLogin and doVerify. Types 3, 4, 9 and 10 continue to set_password with
        // the same data and type, and 6 opens phone_input with type 7. Types 11 and 12 pass the
        // returned data to logoff, whose result is observed below.
        codeViewModel.getLoginResult().observe(this, ret -> {
            if (ret.type == 2) {
                if (verifyType == 3 || verifyType == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data_1", intentData);
                    bundle.putSerializable("extra_data_2", verifyType);
                    SsoPageNavigator.start(getActivity(), "set_password", bundle);
                } else if (verifyType == 6) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_data_1", 7);
                    SsoPageNavigator.start(getActivity(), "phone_input", bundle);
                }else if (verifyType == 9 || verifyType == 10) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data_1", intentData);
                    bundle.putSerializable("extra_data_2", verifyType);
                    SsoPageNavigator.start(getActivity(), "set_password", bundle);
                } else if (verifyType == 11 || verifyType == 12) {
                    infoUpdateViewModel.logoff((LoginIntentData) ret.data);
                }
            } else {
                codeInputView.showErrorState();
            }
        });

        // Result of updatePhone for types 5 and 7: the loading dialog closes in both branches, and
        // on success the returned number is saved into the stored TicketInfo before the tip page
        // opens.
        infoUpdateViewModel.getPhoneResult().observe(this, ret -> {
            dismissDialog();
            if (ret.type == 2) {
                KeyboardUtils.hideSoftInput(getActivity());
                showToast(ViewUtils.getString(R.string.comm_boot_modify_success));
                TicketInfo ticketInfo = TicketStore.getTicketInfo();
                ticketInfo.mobile = (String) ret.data;
                TicketStore.saveTicketInfo(ticketInfo);
                Bundle bundle = new Bundle();
                bundle.putString("extra_data_1", intentData.unFormatPhone);
                SsoPageNavigator.start(getActivity(), "change_phone_tip", bundle);
            } else {
                codeInputView.showErrorState();
            }
        });
        infoUpdateViewModel.getLogoffResult().observe(this, ret -> {
            if (ret.type == 2) {
                showExitDialog((TicketInfo) ret.data);
            } else {
                codeInputView.showErrorState();
            }
        });
    }

    /**
     * AuthCodeDialog asks for a new image; it arrives through getImageAuthCodeResult.
     */
    @Override
    public void onReload() {
        codeViewModel.loadImageAuthCode();
    }

    @Override
    public void onSubmit(String authCode, String encodeAuthCode) {
        submitWithCaptcha(authCode, encodeAuthCode, null, null, null);
    }

    @Override
    protected SSOLoginViewModel createViewModel() {
        SSOLoginViewModel viewModel = new ViewModelProvider(this).get(SSOLoginViewModel.class);
        codeViewModel = new ViewModelProvider(this).get(SSOCodeViewModel.class);
        infoUpdateViewModel = new ViewModelProvider(this).get(SSOInfoUpdateViewModel.class);
        return viewModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick writes to retrySendView.
        if (resendTimer != null) resendTimer.cancel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captchaDialog = new GeetestVerifier(getActivity(), new GeetestVerifier.GeetestListener() {
            @Override
            public void onButtonClick() {
                codeViewModel.loadSessionTicket();
            }

            @Override
            public void onDialogResult(String result) {
                try {
                    captchaDialog.dismiss();
                    // optString gives an empty string for a missing key, so a partial answer is
                    // still submitted; text that is not JSON is only logged, and nothing is
                    // submitted.
                    JSONObject res_json = new JSONObject(result);
                    String challenge = res_json.optString("geetest_challenge");
                    String validate = res_json.optString("geetest_validate");
                    String seccode = res_json.optString("geetest_seccode");
                    submitWithCaptcha(null, null, challenge, validate, seccode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            retrySendView.setEnabled(true);
            retrySendView.setText(resendLabel);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            retrySendView.setEnabled(false);
            // Whole seconds by integer division, e.g. 42700 ms left shows 42.
            String label = String.format(countdownFormat, millisUntilFinished / 1000);
            retrySendView.setText(label);
        }
    }

}
