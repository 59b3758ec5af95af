/*
 * Drives the single sign-on verification-code flow. It requests SMS or email codes signed with a
 * time-based one-time password, loads image captchas, registers the device for a session ticket,
 * and submits code checks. Every request goes through the AuthRepository held in model and is
 * bound to disposables. Each reports back by posting an ActionEvent into one of several LiveData
 * fields, built with 2 on success and 1 on error. Code requests share two pieces of state: the
 * TOTP key persisted in MMKV under "totp_key", and the mutable loginIntentData set by startAuth.
 * The key is fetched and decrypted on demand, and it is blanked when the server answers with error
 * 1609.
 */
package cn.alnora.sso.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.utils.CryptoUtils;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.appboot.commonsdk.utils.StringUtils;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.appboot.commonsdk.utils.UuidUtils;
import cn.alnora.basicres.mvvm.BaseViewModel;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.sso.mvvm.model.entity.AuthCode;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;

import lib.base.app.common.setup.AppInfo;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import network.call.RequestParams;
import app.core.sso.R;
import app.sso.client.SsoClient;
import sso.login.repository.AuthRepository;

import okhttp3.RequestBody;

public class SSOCodeViewModel extends BaseViewModel<AuthRepository> {
    private static final String TAG = "SSOCodeViewModel";
    /**
     * Width of one TOTP time window. The server time in seconds is divided by it, so times 0 to 29
     * fall in step 0 and times 30 to 59 fall in step 1.
     */
    private static final int TOTP_STEP_SECONDS = 30;

    /**
     * Receives the outcome of a code request. requestAuthCode, fetchTotpKey and postCodeRequest
     * pass each success or error straight through to one of these two calls.
     */
    public interface ResultCallback {
        void onSuccess(String result);

        void onError(String message, int code);
    }

    /**
     * Set by startAuth and read by requestAuthCode, which also overwrites its url and paramType
     * before posting. The same object is handed out when totpResult succeeds.
     */
    private LoginIntentData loginIntentData;
    /**
     * Each LiveData below is written only from an enqueue callback, with an ActionEvent whose
     * first argument is 2 on success and 1 on error.
     */
    private MutableLiveData<ActionEvent> totpResult = new MutableLiveData();
    private MutableLiveData<ActionEvent> loginResult = new MutableLiveData();
    private MutableLiveData<ActionEvent> checkResult = new MutableLiveData();
    private MutableLiveData<ActionEvent> sendResult = new MutableLiveData();
    private MutableLiveData<ActionEvent> imageAuthCodeResult = new MutableLiveData();
    private MutableLiveData<ActionEvent> ticketResult = new MutableLiveData<>();
    private boolean verifying = false;

    public SSOCodeViewModel(@NonNull Application application) {
        super(application);
        this.model = new AuthRepository(application);
    }

    /**
     * Sends the final code request to the chosen email or SMS endpoint and relays the server's
     * text or error code to the caller.
     */
    private void postCodeRequest(String url, RequestBody body, final ResultCallback callback) {
        this.model.requestSmsCode(url, body)
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        // Error 1609 blanks the stored key, so the next requestTotpAuthCode starts
                        // over by fetching a new key. The error is still forwarded either way.
                        if (errorCode == 1609) {
                            MmkvHelper.putString("totp_key", "");
                        }
                        callback.onError(result, errorCode);
                    }

                    @Override
                    protected void onSuccess(String data, int httpErrorCode) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Default callback used by startAuth. It turns the outcome into UI messages and a totpResult
     * event; its argument is the server's response text, which is ignored here.
     */
    ResultCallback authCallback = new ResultCallback() {
        @Override
        public void onSuccess(String cliphertext) {
            SSOCodeViewModel.this.showProgress(ViewUtils.getString(R.string.sso_verify_get_succeed));
            SSOCodeViewModel.this.showContent();
            SSOCodeViewModel.this.totpResult.setValue(new ActionEvent(2, SSOCodeViewModel.this.loginIntentData));
        }

        @Override
        public void onError(String result, int errorCode) {
            SSOCodeViewModel.this.showContent();
            // Error messages are chosen by code. 1609 shows the key-failure text and blanks the
            // key again. 1502 and 1504 fail the first test and pass the second, so they show the
            // image-captcha check message. 1506 passes neither and shows nothing. Any other code
            // shows the server's own text.
            if (errorCode == 1609) {
                SSOCodeViewModel.this.showProgress(ViewUtils.getString(R.string.sso_verify_get_auth_code_totpkey_failure));
                MmkvHelper.putString("totp_key", "");
            } else if (errorCode != 1506 && errorCode != 1502 && errorCode != 1504) {
                SSOCodeViewModel.this.showProgress(result);
            } else if (errorCode != 1506) {
                SSOCodeViewModel.this.showProgress(ViewUtils.getString(R.string.sso_image_auth_code_check_error));
            }
            SSOCodeViewModel.this.totpResult.setValue(new ActionEvent(1, errorCode, result));
        }
    };

    // Without a stored TOTP key one is fetched first; otherwise the code is requested directly.
    private void requestAuthCode(String totpKey, ResultCallback callback) {
        // A fresh server time is fetched on every call, both to sign the key request and to
        // compute the TOTP step, so codes follow the server clock rather than the device clock.
        final ResultCallback resultCallback = callback;
        this.model.getServerTime()
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<AuthCode>() {
                    @Override
                    protected void onSuccess(AuthCode data, int httpErrorCode) {
                        final String randomNumber;
                        RequestBody body;
                        // With no key, a request is signed by md5 of a 16-character random string,
                        // the app key and the server time, and sent to fetchTotpKey. The return
                        // means the code is requested only after fetchTotpKey re-enters this
                        // method with the decrypted key, which fetches the server time a second
                        // time.
                        if (TextUtils.isEmpty(totpKey)) {
                            randomNumber = StringUtils.randomAlphanumeric(16);
                            body = RequestParams.create()
                                    .put("app_name", AppInfo.getInstance().getAppName())
                                    .put("ran_number", randomNumber)
                                    .putNumber("server_time", data.server_time)
                                    .put("device_id", UuidUtils.getLocalUuid())
                                    .put("token", StringUtils.md5(randomNumber + SsoClient.getInstance().getAppKey() + data.server_time))
                                    .build();
                            SSOCodeViewModel.this.fetchTotpKey(body, resultCallback);
                            return;
                        }
                        // The username's format picks both the endpoint and the parameter name. An
                        // email address posts to email_code under "email"; anything else posts to
                        // sms_code under "phone". linkType below follows the same test.
                        if (ValidateUtils.isEmail(SSOCodeViewModel.this.loginIntentData.username)) {
                            SSOCodeViewModel.this.loginIntentData.url = SsoClient.getInstance().getBaseUrl() + "/sso/4.0/sso/email_code";
                            SSOCodeViewModel.this.loginIntentData.paramType = "email";
                        } else {
                            SSOCodeViewModel.this.loginIntentData.url = SsoClient.getInstance().getBaseUrl() + "/sso/4.0/sso/sms_code";
                            SSOCodeViewModel.this.loginIntentData.paramType = "phone";
                        }
                        // Requires loginIntentData to be set already, as startAuth does. openid is
                        // sent as an empty string when no ticket is stored.
                        TicketInfo ticketInfo = TicketStore.getTicketInfo();
                        // The body carries the code target, the TOTP token derived from the stored
                        // key and the server time, and whatever captcha fields the intent data
                        // holds.
                        body = RequestParams.create()
                                .put("app_name", AppInfo.getInstance().getAppName())
                                .put(SSOCodeViewModel.this.loginIntentData.paramType, SSOCodeViewModel.this.loginIntentData.username)
                                .put("linkType", ValidateUtils.isEmail(SSOCodeViewModel.this.loginIntentData.username) ? SSOCodeViewModel.this.loginIntentData.emailLinkType : SSOCodeViewModel.this.loginIntentData.phoneLinkType)
                                .put("device_id", UuidUtils.getLocalUuid())
                                .put("openid", ticketInfo == null ? "" : ticketInfo.openid)
                                .put("app_code_token", SSOCodeViewModel.this.generateTotpCiphertext(totpKey, String.valueOf(data.server_time)))
                                .put("captchaCode", SSOCodeViewModel.this.loginIntentData.captchaCode)
                                .put("encodeCaptha", SSOCodeViewModel.this.loginIntentData.encodeCaptha)
                                .put("challenge", SSOCodeViewModel.this.loginIntentData.challenge)
                                .put("seccode", SSOCodeViewModel.this.loginIntentData.seccode)
                                .put("validate", SSOCodeViewModel.this.loginIntentData.validate)
                                .build();
                        SSOCodeViewModel.this.postCodeRequest(SSOCodeViewModel.this.loginIntentData.url, body, resultCallback);
                    }

                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        resultCallback.onError(result, errorCode);
                    }
                });
    }

    /**
     * Turns server time into a hexadecimal step in upper case and signs it with the key. For
     * example, "90000" divided by 30 gives 3000, sent as step "BB8". Long.valueOf throws on
     * non-numeric text; the only caller passes String.valueOf of a number. The "8" is passed
     * through unchanged.
     */
    private String generateTotpCiphertext(String totpKey, String serverTime) {
        long stepTemp = Long.valueOf(serverTime) / TOTP_STEP_SECONDS;
        Logger.log("GetCodeService", " serverTime : " + serverTime + " stepTemp : " + stepTemp);
        String step = Long.toHexString(stepTemp).toUpperCase();
        Logger.log("GetCodeService", " step : " + step);
        return CryptoUtils.generateTotp(totpKey, step, "8");
    }

    /**
     * Requests an encrypted TOTP key, decrypts it with the app key, persists it, then retries
     * requestAuthCode with it. Errors go straight to the callback without a retry.
     */
    private void fetchTotpKey(RequestBody body, final ResultCallback callback) {
        this.model.getTotpKey(body)
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<AuthCode>() {
                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        callback.onError(result, errorCode);
                    }

                    @Override
                    protected void onSuccess(AuthCode data, int httpErrorCode) {
                        String result = data.result;
                        // The trailing 32 characters are not part of the encrypted key.
                        String ciphertext = result.substring(0, result.length() - 32);
                        // The decrypted key is stored before the retry, so later calls through
                        // requestTotpAuthCode skip the fetch. A result shorter than 32 characters
                        // makes the substring above throw.
                        String totpKey = new String(CryptoUtils.decryptBytes(ciphertext, SsoClient.getInstance().getAppKey()));
                        MmkvHelper.putString("totp_key", totpKey);
                        SSOCodeViewModel.this.requestAuthCode(totpKey, callback);
                    }
                });
    }

    /**
     * Entry point for sending a code. It stores the intent data that requestAuthCode reads and
     * mutates, shows the acquiring tip, and reports through authCallback into totpResult.
     */
    public void startAuth(LoginIntentData loginIntentData) {
        this.loginIntentData = loginIntentData;
        showTip(ViewUtils.getString(R.string.sso_verify_acquiring), false);
        requestTotpAuthCode(this.authCallback);
    }

    /**
     * Same handling as loadImageAuthCode but calls getImageCaptcha instead of getImageCaptchaV2.
     * Both post to the same imageAuthCodeResult.
     */
    @Deprecated
    public void loadImageAuthCodeLegacy() {
        this.model.getImageCaptcha().bind(this.disposables).enqueue(new network.call.ResultCallback<ImageAuthCode>() {
            @Override
            protected void onErrorResult(String result, int errorCode, int step) {
                SSOCodeViewModel.this.showProgress(ViewUtils.getString(R.string.sso_image_auth_code_get_error));
                SSOCodeViewModel.this.imageAuthCodeResult.setValue(new ActionEvent(1, result));
            }

            @Override
            protected void onSuccess(ImageAuthCode data, int httpErrorCode) {
                SSOCodeViewModel.this.imageAuthCodeResult.setValue(new ActionEvent(2, data));
            }
        });
    }

    public MutableLiveData<ActionEvent> getImageAuthCodeResult() {
        return this.imageAuthCodeResult;
    }

    /**
     * Loads an image captcha. On failure it shows the generic load-error text and posts the server
     * message; on success it posts the captcha data.
     */
    public void loadImageAuthCode() {
        this.model.getImageCaptchaV2()
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<ImageAuthCode>() {
                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        SSOCodeViewModel.this.showProgress(ViewUtils.getString(R.string.sso_image_auth_code_get_error));
                        SSOCodeViewModel.this.imageAuthCodeResult.setValue(new ActionEvent(1, result));
                    }

                    @Override
                    protected void onSuccess(ImageAuthCode data, int httpErrorCode) {
                        SSOCodeViewModel.this.imageAuthCodeResult.setValue(new ActionEvent(2, data));
                    }
                });
    }

    public MutableLiveData<ActionEvent> getTotpResult() {
        return this.totpResult;
    }

    /**
     * Asks the repository to register the device. The server's string, or its error code and
     * message, is posted to ticketResult without any UI message.
     */
    public void loadSessionTicket() {
        this.model.registerDevice()
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        SSOCodeViewModel.this.ticketResult.setValue(new ActionEvent(1, errorCode, result));
                    }

                    @Override
                    protected void onSuccess(String data, int httpErrorCode) {
                        SSOCodeViewModel.this.ticketResult.setValue(new ActionEvent(2, data));
                    }
                });
    }

    public MutableLiveData<ActionEvent> getTicketResult() {
        return this.ticketResult;
    }

    /**
     * Starts the code flow with whatever key is stored, so an absent or blanked key triggers the
     * fetch path. Callers other than startAuth must have set loginIntentData first.
     */
    public void requestTotpAuthCode(ResultCallback callback) {
        requestAuthCode(MmkvHelper.getString("totp_key"), callback);
    }

    public MutableLiveData<ActionEvent> getLoginResult() {
        return this.loginResult;
    }

    public MutableLiveData<ActionEvent> getCheckResult() {
        return this.checkResult;
    }

    public MutableLiveData<ActionEvent> getSendResult() {
        return this.sendResult;
    }

    /**
     * Always asks doVerify to restore the content view on success.
     */
    public void verifyLogin(LoginIntentData loginIntentData, boolean isAutoSubmit) {
        doVerify(loginIntentData, isAutoSubmit, true);
    }

    /**
     * Submits the entered code. On error the content view is always restored and the server text
     * is shown. On success the content view is restored only when finishOnSuccess is true, which
     * leaves the verifying tip up otherwise. Either way the original intent data or the error is
     * posted to loginResult.
     */
    public void doVerify(final LoginIntentData loginIntentData, boolean autoSubmit, final boolean finishOnSuccess) {
        showTip(ViewUtils.getString(R.string.sso_verify_verifying), false);
        this.model.verifyLoginCode(loginIntentData, autoSubmit)
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String data, int httpErrorCode) {
                        if (finishOnSuccess) {
                            SSOCodeViewModel.this.showContent();
                        }
                        SSOCodeViewModel.this.loginResult.setValue(new ActionEvent(2, loginIntentData));
                    }

                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        SSOCodeViewModel.this.showContent();
                        SSOCodeViewModel.this.showProgress(result);
                        SSOCodeViewModel.this.loginResult.setValue(new ActionEvent(1, errorCode, result));
                    }
                });
    }

    /**
     * Checks the code through verifyPasswordByEmail and reports on checkResult. It posts the
     * intent data on success and the code and message on error; unlike the other verifiers, it
     * shows no error text.
     */
    public void verifyBind(final LoginIntentData loginIntentData) {
        showTip(ViewUtils.getString(R.string.sso_verify_verifying), false);
        this.model.verifyPasswordByEmail(loginIntentData)
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        SSOCodeViewModel.this.showContent();
                        SSOCodeViewModel.this.checkResult.setValue(new ActionEvent(1, errorCode, result));
                    }

                    @Override
                    protected void onSuccess(String data, int httpErrorCode) {
                        SSOCodeViewModel.this.showContent();
                        SSOCodeViewModel.this.checkResult.setValue(new ActionEvent(2, loginIntentData));
                    }
                });
    }

    /**
     * Checks the code through verifyPasswordByPhone and reports on sendResult. On success it posts
     * the server's returned string rather than the intent data, and on error it shows and posts
     * the server text.
     */
    public void verifyUnbind(LoginIntentData loginIntentData) {
        showTip(ViewUtils.getString(R.string.sso_verify_verifying), false);
        this.model.verifyPasswordByPhone(loginIntentData)
                .bind(this.disposables)
                .enqueue(new network.call.ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String data, int httpErrorCode) {
                        SSOCodeViewModel.this.showContent();
                        SSOCodeViewModel.this.sendResult.setValue(new ActionEvent(2, data));
                    }

                    @Override
                    protected void onErrorResult(String result, int errorCode, int step) {
                        SSOCodeViewModel.this.showContent();
                        SSOCodeViewModel.this.showProgress(result);
                        SSOCodeViewModel.this.sendResult.setValue(new ActionEvent(1, errorCode, result));
                    }
                });
    }
}
