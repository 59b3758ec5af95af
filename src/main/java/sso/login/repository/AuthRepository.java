/*
 * Wraps the SSO service's code, captcha and check endpoints, one BaseCall per method. Most bodies
 * are fresh RequestParams; only the password check starts from SsoService.signedIn().
 * requestSmsCode and getTotpKey send a body the caller built.
 */
package sso.login.repository;

import android.app.Application;

import cn.alnora.appboot.commonsdk.utils.UuidUtils;
import cn.alnora.basicres.mvvm.BaseModel;
import cn.alnora.sso.mvvm.model.entity.AuthCode;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import network.call.BaseCall;
import network.call.RequestParams;
import okhttp3.RequestBody;

/**
 * Codes and captchas: the server time and TOTP key for code requests, image captchas, the slide
 * captcha's register data, and checks of a code or of the account's password.
 */
public class AuthRepository extends BaseModel {

    public AuthRepository(Application application) {
        super(application);
    }

    /** Sends an SMS or e-mail code (url is the sms_code or email_code path). */
    public BaseCall<String> requestSmsCode(String url, RequestBody body) {
        // Unlike the rest, the caller supplies both the path and the body, so this method builds
        // nothing itself.
        return SsoService.api().submitAccountInfo(url, body);
    }

    public BaseCall<AuthCode> getServerTime() {
        // The body is an empty JSON object, {}.
        return SsoService.api().postAuthCode(SsoService.url("server_time"), RequestParams.create().build());
    }

    public BaseCall<AuthCode> getTotpKey(RequestBody body) {
        return SsoService.api().postAuthCodeRequest(SsoService.url("totp_key"), body);
    }

    /** Characters to type. */
    public BaseCall<ImageAuthCode> getImageCaptcha() {
        return SsoService.api().postImageAuthCode(SsoService.url("captcha"), RequestParams.create().build());
    }

    /** A sum to work out. */
    public BaseCall<ImageAuthCode> getImageCaptchaV2() {
        // Uses the same captcha path as getImageCaptcha; codeType 1 in the body is the only
        // difference.
        return SsoService.api().postImageAuthCodeRefresh(SsoService.url("captcha"),
                RequestParams.create().putNumber("codeType", 1).build());
    }

    /** The slide captcha's register data for this device. */
    public BaseCall<String> registerDevice() {
        // The device's local UUID from UuidUtils goes along with the path.
        return SsoService.api().getDeviceBinding(UuidUtils.getLocalUuid(), SsoService.url("gt_register"));
    }

    /**
     * Checks the code sent to data.username without using it up, so that the next page can send it
     * again with the change it confirms. autoSubmit: the code was complete when typed.
     */
    public BaseCall<String> verifyLoginCode(LoginIntentData data, boolean autoSubmit) {
        // auto goes in as a JSON boolean. A null username or code is left out.
        return SsoService.api().submitIdentityCheck(SsoService.url("check_code"), RequestParams.create()
                .put("username", data.username)
                .put("code", data.smsCode)
                .put("auto", autoSubmit)
                .build());
    }

    /** Checks the logged-in account's password. */
    public BaseCall<String> verifyPasswordByEmail(LoginIntentData data) {
        // Sends the same request as verifyPasswordByPhone; both go through checkPassword.
        return checkPassword(data);
    }

    public BaseCall<String> verifyPasswordByPhone(LoginIntentData data) {
        return checkPassword(data);
    }

    private BaseCall<String> checkPassword(LoginIntentData data) {
        // Adds the password, captchaCode and encodeCaptha to signedIn()'s body. Null captcha
        // fields are left out, so a check without a captcha adds only the password.
        return SsoService.api().submitProfileUpdate(SsoService.url("check_password"), SsoService.signedIn()
                .put("password", data.password)
                .put("captchaCode", data.captchaCode)
                .put("encodeCaptha", data.encodeCaptha)
                .build());
    }
}
