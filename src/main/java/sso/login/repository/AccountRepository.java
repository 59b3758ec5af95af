/*
 * Builds account-change requests for the SSO service. Each method gets its call from
 * SsoService.api() with a path from SsoService.url and, where one is needed, a JSON body. Bodies
 * for the logged-in account start from SsoService.signedIn(). Password reset builds a fresh
 * RequestParams, and the client lists send no body.
 */
package sso.login.repository;

import android.app.Application;

import cn.alnora.basicres.mvvm.BaseModel;
import cn.alnora.sso.mvvm.model.entity.ClientInfo;
import network.call.BaseCall;
import network.call.RequestParams;

/**
 * Changes to an account: password, phone, e-mail, write-off; and the apps that share it.
 */
public class AccountRepository extends BaseModel {

    public AccountRepository(Application application) {
        super(application);
    }

    public BaseCall<ClientInfo> fetchClients() {
        // Uses the same clients path as fetchClientsDetailed; only the api method differs.
        return SsoService.api().getClientInfo(SsoService.url("clients"));
    }

    public BaseCall<ClientInfo> fetchClientsDetailed() {
        return SsoService.api().getClientInfoList(SsoService.url("clients"));
    }

    /** A new password for the account of this e-mail, with the code sent there. */
    public BaseCall<String> updatePasswordByEmail(String email, String code, String password) {
        // Sends the same reset_password request as updatePasswordByPhone, with the e-mail as the
        // username.
        return resetPassword(email, code, password);
    }

    public BaseCall<String> updatePasswordByPhone(String phone, String code, String password) {
        return resetPassword(phone, code, password);
    }

    /**
     * Shared by both reset methods: username is the e-mail or phone, and code is the one sent
     * there. The body is built fresh rather than from signedIn().
     */
    private BaseCall<String> resetPassword(String username, String code, String password) {
        return SsoService.api().submitPasswordChange(SsoService.url("reset_password"), RequestParams.create()
                .put("username", username)
                .put("code", code)
                .put("newPassword", password)
                .build());
    }

    /** Binds an e-mail address to the logged-in account. */
    public BaseCall<String> updateEmail(String email, String password, String code) {
        return SsoService.api().submitEmailBind(SsoService.url("update_email"), SsoService.signedIn()
                .put("email", email)
                .put("password", password)
                .put("code", code)
                .build());
    }

    /** The logged-in account's new password, given its old one (or a null old password). */
    public BaseCall<String> updatePassword(String oldPassword, String password, String code) {
        // RequestParams drops null values, so a null oldPassword sends no password key at all.
        return SsoService.api().submitProfileUpdate(SsoService.url("change_password"), SsoService.signedIn()
                .put("password", oldPassword)
                .put("newPassword", password)
                .put("code", code)
                .build());
    }

    public BaseCall<String> updateMobileWithPassword(String phone, String password, String code) {
        return SsoService.api().submitPhoneBind(SsoService.url("update_mobile"), SsoService.signedIn()
                .put("phone", phone)
                .put("password", password)
                .put("code", code)
                .build());
    }

    /** Moves the logged-in account to the phone whose code was sent. */
    public BaseCall<String> updateMobile(String phone, String code) {
        // With a null password, RequestParams leaves out the password key, so the server gets only
        // the phone and code.
        return updateMobileWithPassword(phone, null, code);
    }

    /** Writes the account off, with the code sent to it. */
    public BaseCall<String> logoff(String username, String code) {
        // The body starts from signedIn() and adds the username and code. A null code is left out
        // rather than sent empty.
        return SsoService.api().submitLogout(SsoService.url("logoff"), SsoService.signedIn()
                .put("username", username)
                .put("code", code)
                .build());
    }
}
