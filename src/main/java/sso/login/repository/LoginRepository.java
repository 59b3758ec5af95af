/*
 * Builds the login calls on the SSO service, each a BaseCall from SsoService.api() with a path
 * from SsoService.url. Password and code logins start their body from withCaptcha, and the
 * third-party, one-click and tourist ones from an empty RequestParams. The three scan-login calls
 * start from SsoService.signedIn(). Only scanLoginCode and cancelScanLogin answer plain strings.
 */
package sso.login.repository;

import android.app.Application;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.basicres.mvvm.BaseModel;
import cn.alnora.share.mvvm.model.entity.ShareAuthInfo;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import network.call.BaseCall;
import network.call.RequestParams;

/**
 * Logins on the SSO server; each answers the account's TicketInfo.
 */
public class LoginRepository extends BaseModel {

    public LoginRepository(Application application) {
        super(application);
    }

    /** Password login, with the captcha answer once the server asks for one (1506). */
    public BaseCall<TicketInfo> login(LoginIntentData data) {
        // Before any captcha the five captcha fields are null and dropped, so the body is just the
        // username and password. Once they are filled, the same method sends them alongside.
        return SsoService.api().postTicketForLogin(SsoService.url("login"), withCaptcha(data)
                .put("username", data.username)
                .put("password", data.password)
                .build());
    }

    /** Login with the code sent to a phone; a new phone gets an account. */
    public BaseCall<TicketInfo> registerOrLogin(LoginIntentData data) {
        // Carries the same captcha fields as login, with the phone code in place of a password.
        return SsoService.api().postTicketInfo(SsoService.url("code_login"), withCaptcha(data)
                .put("username", data.username)
                .put("code", data.smsCode)
                .build());
    }

    public BaseCall<TicketInfo> oneClickLogin(String token) {
        return SsoService.api().postTicketInfo(SsoService.url("one_click_login"),
                RequestParams.create().put("token", token).build());
    }

    /** Binds a third-party account to the phone whose code was sent, and logs in. */
    public BaseCall<TicketInfo> bindThirdParty(LoginIntentData data) {
        // No captcha fields here. source goes in as a number, and openId is taken from otherUid.
        return SsoService.api().postTicketForBind(SsoService.url("bind"), RequestParams.create()
                .put("username", data.username)
                .put("code", data.smsCode)
                .put("openId", data.otherUid)
                .putNumber("source", data.otherType)
                .build());
    }

    /** Logs in with a third party's authorization; an unbound account answers 5005. */
    public BaseCall<TicketInfo> thirdPartyLogin(ShareAuthInfo authInfo, int type) {
        // Only the authorization code and the numeric source are sent, with no phone or username.
        return SsoService.api().postTicketInfo(SsoService.url("other_login"), RequestParams.create()
                .put("code", authInfo.code)
                .putNumber("source", type)
                .build());
    }

    /** A new tourist account; the answer carries its generated username and password. */
    public BaseCall<TicketInfo> anonymousRegister() {
        // Posts an empty JSON body.
        return SsoService.api().postTicketForRegister(SsoService.url("anonymous"), RequestParams.create().build());
    }

    /** Tells the server that this account scanned the web login code in url. */
    public BaseCall<String> scanLoginCode(String url) {
        return SsoService.api().submitQrCheck(SsoService.url("qr_scan"), SsoService.signedIn().put("url", url).build());
    }

    /** Logs the web session of the scanned code in with this account. */
    public BaseCall<TicketInfo> confirmScanLogin(String url) {
        // Passes the current time in milliseconds, with a signed-in body carrying the same url
        // field as the scan call.
        return SsoService.api().postTicketWithSignature(System.currentTimeMillis(), "",
                SsoService.url("qr_confirm"), SsoService.signedIn().put("url", url).build());
    }

    /** Refuses the web login of the scanned code. */
    public BaseCall<String> cancelScanLogin(String url) {
        return SsoService.api().submitStringForm(SsoService.url("qr_cancel"), SsoService.signedIn().put("url", url).build());
    }

    /**
     * Every field is put and RequestParams drops nulls, so only the filled fields reach the body.
     * With captchaCode and encodeCaptha set and the other three null, only those two are added.
     */
    private static RequestParams withCaptcha(LoginIntentData data) {
        return RequestParams.create()
                .put("captchaCode", data.captchaCode)
                .put("encodeCaptha", data.encodeCaptha)
                .put("challenge", data.challenge)
                .put("validate", data.validate)
                .put("seccode", data.seccode);
    }
}
