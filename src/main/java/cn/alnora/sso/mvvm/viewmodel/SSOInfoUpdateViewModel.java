/*
 * Runs account-maintenance actions for the SSO screens and reports each outcome as an ActionEvent
 * on its own LiveData channel, with code 1 for failure and 2 for success. Client info is fetched
 * through AccountRepository. Logoff is handed to the listener in the SsoClient configuration.
 * Password resets and email or phone changes first check their inputs locally, in a fixed order,
 * and stop at the first failing check: they show that message and post a code-1 event with a null
 * payload, making no request. Requests are bound to the inherited disposables container before
 * being enqueued.
 */
package cn.alnora.sso.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.entity.intent.SSOCompleteCallback;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.basicres.mvvm.BaseViewModel;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.sso.config.SSOConfig;
import cn.alnora.sso.mvvm.model.entity.ClientInfo;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;

import app.core.basicres.util.ViewUtils;
import network.call.ResultCallback;
import app.sso.client.SsoClient;
import sso.login.repository.AccountRepository;

import app.core.sso.res.AppStringIds;
import app.core.boot.common.res.BootStringIds;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handle SSO information update logic
 */
public class SSOInfoUpdateViewModel extends BaseViewModel<AccountRepository> {

    /**
     * Shared by verifyPhone and updatePhone, so an observer cannot tell which call produced an
     * event; on success the payload is the phone number the caller passed in, not the server
     * reply.
     */
    private MutableLiveData<ActionEvent> phoneResult = new MutableLiveData<>();
    /**
     * On success the payload is the submitted email address rather than anything returned by the
     * server.
     */
    private MutableLiveData<ActionEvent> emailResult = new MutableLiveData<>();
    /**
     * For this and the two reset channels below, a null payload on failure means a local
     * validation stop, while a non-null one is the server's error message.
     */
    private MutableLiveData<ActionEvent> phoneReset = new MutableLiveData<>();
    private MutableLiveData<ActionEvent> emailReset = new MutableLiveData<>();
    private MutableLiveData<ActionEvent> passwordReset = new MutableLiveData<>();
    /**
     * On success the payload is the TicketInfo built in logoff; on failure it is the listener's
     * error text or a fixed message.
     */
    private MutableLiveData<ActionEvent> logoffResult = new MutableLiveData<>();

    /**
     * Fed by both loadClientInfo and refreshClientInfo; failure carries the error message, success
     * carries the ClientInfo.
     */
    private MutableLiveData<ActionEvent> clientInfo = new MutableLiveData<>();

    public SSOInfoUpdateViewModel(Application application) {
        super(application);
        // The inherited model field is assigned here, and every action method below calls through
        // it.
        model = new AccountRepository(application);
    }


    /**
     * Issues a single client fetch and posts its outcome to clientInfo.
     */
    public void loadClientInfo(){
        model.fetchClients()
                .bind(disposables)
                .enqueue(new ResultCallback<ClientInfo>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        clientInfo.setValue(new ActionEvent<>(1,errorMessage));
                    }

                    @Override
                    protected void onSuccess(ClientInfo item, int requestCode) {
                        clientInfo.setValue(new ActionEvent<>(2,item));
                    }
                });
    }

    public MutableLiveData<ActionEvent> getClientInfo() {
        return clientInfo;
    }

    /**
     * Enqueues two independent requests. The detailed fetch's callbacks post nothing. Only the
     * second request, identical to the one in loadClientInfo, updates clientInfo, so observers
     * receive one event per call.
     */
    public void refreshClientInfo(){
        model.fetchClientsDetailed()
                .bind(disposables)
                .enqueue(new Callback<ClientInfo>() {
                    @Override
                    public void onResponse(Call<ClientInfo> call, Response<ClientInfo> response) {
                       ClientInfo info = response.body();
                    }

                    @Override
                    public void onFailure(Call<ClientInfo> call, Throwable t) {

                    }
                });
        model.fetchClients()
                .bind(disposables)
                .enqueue(new ResultCallback<ClientInfo>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        clientInfo.setValue(new ActionEvent<>(1,errorMessage));
                    }

                    @Override
                    protected void onSuccess(ClientInfo item, int requestCode) {
                        clientInfo.setValue(new ActionEvent<>(2,item));
                    }
                });
    }

    public MutableLiveData<ActionEvent> getLogoffResult() {
        return logoffResult;
    }

    public MutableLiveData<ActionEvent> getEmailReset() {
        return emailReset;
    }

    public MutableLiveData<ActionEvent> getPhoneReset() {
        return phoneReset;
    }

    public MutableLiveData<ActionEvent> getEmailResult() {
        return emailResult;
    }

    public MutableLiveData<ActionEvent> getPasswordReset() {
        return passwordReset;
    }

    public MutableLiveData<ActionEvent> getPhoneResult() {
        return phoneResult;
    }

    /**
     * Logoff
     */
    public void logoff(LoginIntentData intentData){
        //Obtain configuration information
        SSOConfig config = SsoClient.getInstance().getConfig();
        // The SMS code goes into the ticket's code and the intent's username into its username;
        // the same object is handed to the listener and posted on success.
        TicketInfo ticketInfo = new TicketInfo();
        ticketInfo.code = intentData.smsCode;
        ticketInfo.username = intentData.username;
        // With no listener configured, the loading tip is dismissed and a failure is posted, so
        // callers always get a result event.
        if (config == null || config.uiConfig == null || config.uiConfig.logoffListener == null) {
            showContent();
            logoffResult.setValue(new ActionEvent<>(1, " Logoff Listener empty "));
            return;
        }

        // The configured listener decides the outcome and reports it by invoking this
        // SSOCompleteCallback.
        config.uiConfig.logoffListener.onComplete(
                ticketInfo,
                new SSOCompleteCallback(){
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The loading tip is dismissed before the result is posted in every
                        // branch.
                        showContent();
                        showProgress(errorMsg);
                        // The listener's own message becomes the failure payload.
                        logoffResult.setValue(new ActionEvent<>(1, errorMsg));
                    }

                    @Override
                    public void onSuccess() {
                        showContent();
                        logoffResult.setValue(new ActionEvent<>(2,ticketInfo));
                    }
                }
        );

    }

    /**
     * Reset password with email and verification code
     */
    public void resetByEmail(String email, String code,String newPassword){
        // Checks run in this order: email present and well-formed, code present, new password
        // present and valid. Only the first failure is reported, e.g. an empty code together with
        // a weak password shows only the code message.
        String errorMessage = null;
        if(TextUtils.isEmpty(email) || !ValidateUtils.isEmail(email)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_email_error);
        }else if(TextUtils.isEmpty(code)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_login_error_code);
        }else if(TextUtils.isEmpty(newPassword) || !ValidateUtils.isValidPassword(newPassword)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_new_password_tip);
        }
        if(!TextUtils.isEmpty(errorMessage)){
            showProgress(errorMessage);
            // A null payload marks a local rejection; no request is sent.
            emailReset.setValue(new ActionEvent<>(1,null));
            return;
        }
        // Reached only when every check passed.
        model.updatePasswordByEmail(email,code,newPassword)
                .bind(disposables)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        showProgress(errorMessage);
                        emailReset.setValue(new ActionEvent<>(1, errorMessage));
                    }

                    @Override
                    protected void onSuccess(String item, int requestCode) {
                        // Shows the shared modify-success string, then posts the server's string
                        // as the payload.
                        showProgress(ViewUtils.getString(BootStringIds.comm_boot_modify_success));
                        emailReset.setValue(new ActionEvent<>(2, item));
                    }
                });
    }

    /**
     * Reset password with phone number and verification code
     */
    public void resetByPhone(String username,String code,String password){
        String errorMessage = null;
        if(TextUtils.isEmpty(username) || !ValidateUtils.isPhone(username)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_phone_error);
        }else if(TextUtils.isEmpty(code)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_login_error_code);
        }else if(TextUtils.isEmpty(password) || !ValidateUtils.isValidPassword(password)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_new_password_tip);
        }
        if(!TextUtils.isEmpty(errorMessage)){
            showProgress(errorMessage);
            phoneReset.setValue(new ActionEvent<>(1,null));
            return;
        }
        model.updatePasswordByPhone(username,code,password)
                .bind(disposables)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        // The shown tip may be replaced, but the posted event below always carries
                        // the server's original message.
                        String tip = errorMessage;
                        //1501 and 1107: the verification code is invalid
                        if(errorCode == 1501 || errorCode == 1107){
                            tip = ViewUtils.getString(AppStringIds.sso_forget_new_password_sms_invalid_tip);
                        }
                        showProgress(tip);
                        phoneReset.setValue(new ActionEvent<>(1, errorMessage));
                    }

                    @Override
                    protected void onSuccess(String item, int requestCode) {
                        showProgress(ViewUtils.getString(AppStringIds.comm_boot_modify_success));
                        phoneReset.setValue(new ActionEvent<>(2, item));
                    }
                });
    }

    /**
     * Verify E-mail
     */
    public void verifyEmail(String email, String code,String password){
        // Emptiness is tested before format so that an empty email gets the not-empty string. The
        // password is checked before the code, unlike resetByEmail, and only for presence, not
        // with isValidPassword.
        String errorMessage = null;
        if(TextUtils.isEmpty(email)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_email_not_empty);
        }else if(!ValidateUtils.isEmail(email)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_email_error);
        }else if(TextUtils.isEmpty(password)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_new_password_tip);
        }
        else if(TextUtils.isEmpty(code)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_login_error_code);
        }
        if(!TextUtils.isEmpty(errorMessage)){
            showProgress(errorMessage);
            emailResult.setValue(new ActionEvent<>(1,null));
            return;
        }

        // The repository takes the password before the code, so the arguments are passed in a
        // different order from this method's parameters.
        model.updateEmail(email,password,code)
                .bind(disposables)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        showProgress(errorMessage);
                        emailResult.setValue(new ActionEvent<>(1, errorMessage));
                    }

                    @Override
                    protected void onSuccess(String item, int requestCode) {
                        // No message is shown on success; observers get the email that was
                        // submitted.
                        emailResult.setValue(new ActionEvent<>(2, email));
                    }
                });
    }

    /**
     * A missing token or password gives one shared message before strength is checked, e.g. an
     * empty token with a weak password reports only the can-not-empty text.
     */
    public void resetPassword(String token,String password){
        String errorMessage = null;
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(password)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_password_can_not_empty);
        }else if(!ValidateUtils.isValidPassword(password)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_new_password_tip);
        }
        if(!TextUtils.isEmpty(errorMessage)){
            showProgress(errorMessage);
            passwordReset.setValue(new ActionEvent<>(1,null));
            return;
        }

        // The third argument is passed as null.
        model.updatePassword(token,password,null)
                .bind(disposables)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        showProgress(errorMessage);
                        passwordReset.setValue(new ActionEvent<>(1, errorMessage));
                    }

                    @Override
                    protected void onSuccess(String item, int requestCode) {
                        // Unlike the email and phone resets, success shows no message; the
                        // server's string is posted.
                        passwordReset.setValue(new ActionEvent<>(2, item));
                    }
                });
    }

    /**
     * Validation mobile phone number
     */
    public void verifyPhone(String phone, String code,String password){
        // Mirrors verifyEmail: emptiness before format, then the password's presence before the
        // code, with no password-strength check.
        String errorMessage = null;
        if(TextUtils.isEmpty(phone)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_mobile_not_empty);
        }else if(!ValidateUtils.isPhone(phone)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_phone_error);
        }else if(TextUtils.isEmpty(password)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_new_password_tip);
        }
        else if(TextUtils.isEmpty(code)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_login_error_code);
        }
        if(!TextUtils.isEmpty(errorMessage)){
            showProgress(errorMessage);
            phoneResult.setValue(new ActionEvent<>(1,null));
            return;
        }

        // As in verifyEmail, the password precedes the code in the repository call.
        model.updateMobileWithPassword(phone,password,code)
                .bind(disposables)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        showProgress(errorMessage);
                        phoneResult.setValue(new ActionEvent<>(1, errorMessage));
                    }

                    @Override
                    protected void onSuccess(String item, int requestCode) {
                        phoneResult.setValue(new ActionEvent<>(2, phone));
                    }
                });
    }

    /**
     * Validate phone number and verification code, then update the phone number
     */
    public void updatePhone(String phone, String code){
        // Same checks as verifyPhone without a password, and results go to the same phoneResult
        // channel.
        String errorMessage = null;
        if(TextUtils.isEmpty(phone)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_mobile_not_empty);
        }else if(!ValidateUtils.isPhone(phone)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_forget_phone_error);
        }else if(TextUtils.isEmpty(code)){
            errorMessage = ViewUtils.getString(AppStringIds.sso_login_error_code);
        }
        if(!TextUtils.isEmpty(errorMessage)){
            showProgress(errorMessage);
            phoneResult.setValue(new ActionEvent<>(1,null));
            return;
        }

        model.updateMobile(phone,code)
                .bind(disposables)
                .enqueue(new ResultCallback<String>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode,int phase) {
                        showProgress(errorMessage);
                        phoneResult.setValue(new ActionEvent<>(1, errorMessage));
                    }

                    @Override
                    protected void onSuccess(String item, int requestCode) {
                        // The payload is the phone number passed in, matching verifyPhone's
                        // success event.
                        phoneResult.setValue(new ActionEvent<>(2, phone));
                    }
                });
    }
}
