/*
 * Runs the login flows of the SSO screens. Each entry point shows a waiting tip, enqueues a
 * LoginRepository call bound to the shared disposables, stamps a loginType on the returned ticket
 * and hands it to handleTicket. handleTicket stores the ticket and lets an optional configured
 * listener approve it. It then ends in onLoginSuccess or showError, and both report to the page
 * through loginResult with code 2 or 1. The scan-code steps report instead through the inherited
 * refreshEvent, loadEvent and dialogEvent. Static helpers build the consent text and clean input
 * strings.
 */
package cn.alnora.sso.mvvm.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.entity.event.LoginEvent;
import cn.alnora.appboot.commonsdk.entity.intent.SSOCompleteCallback;
import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import network.tools.ResourceUtils;
import cn.alnora.basicres.mvvm.BaseViewModel;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.basicres.mvvm.event.ActivityEvent;
import cn.alnora.share.mvvm.model.entity.ShareAuthInfo;
import cn.alnora.sso.config.SSOConfig;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;

import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import event.bus.EventBusHelper;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import app.core.sso.R;
import network.call.ResultCallback;
import share.core.ShareAuthListener;
import share.core.ShareError;
import share.boot.ShareManager;
import app.sso.client.SsoClient;
import app.sso.ui.SsoPageNavigator;
import sso.login.repository.LoginRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOLoginViewModel extends BaseViewModel<LoginRepository> {
    private static final String logTag = "SSOLoginViewModel";

    /**
     * Carries the final outcome of every flow that ends in handleTicket or showError. Code 1
     * carries the errorCode and message, and code 2 carries the TicketInfo.
     */
    private MutableLiveData<ActionEvent> loginResult = new MutableLiveData<>();
    private MutableLiveData<ActionEvent> authorizeResult = new MutableLiveData<>();

    public SSOLoginViewModel(@NonNull Application application) {
        super(application);
        this.model = new LoginRepository(application);
    }

    /**
     * Common failure exit for ticket flows: it closes the waiting tip, drops the stored ticket and
     * posts code 1. The dropped ticket includes one that handleTicket has just saved when a
     * listener then rejects it.
     */
    private void showError(String errorMessage,int errorCode) {
        showContent();
        //登录失败，登录凭证应该也需要清空
        TicketStore.clearTicketInfo();
        loginResult.setValue(new ActionEvent<>(1,errorCode,errorMessage));
    }

    /**
     * The ticket is persisted before the listener is asked, so it is already stored while the
     * listener decides. With no config, no uiConfig or no loginListener, the login succeeds at
     * once. With a listener, nothing finishes until it calls the SSOCompleteCallback: onSuccess
     * leads to onLoginSuccess, and onError leads to showError, which clears the ticket saved here.
     */
    private void handleTicket(TicketInfo ticketInfo) {
        SSOConfig ssoConfig = SsoClient.getInstance().getConfig();
        TicketStore.saveTicketInfo(ticketInfo);
        if (ssoConfig == null || ssoConfig.uiConfig == null || ssoConfig.uiConfig.loginListener == null) {
            onLoginSuccess(ticketInfo);
            return;
        }

        ssoConfig.uiConfig.loginListener.onComplete(ticketInfo, new SSOCompleteCallback() {
            @Override
            public void onSuccess() {
                onLoginSuccess(ticketInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showError(errMsg,errCode);
            }
        });
    }

    /**
     * Returns the "openId" string from a JSON object text. It returns null for null or empty
     * input, for text that is not a JSON object, and for a missing key, because org.json's
     * getString throws JSONException there and the catch swallows it. Example: {"openId":"abc"}
     * gives abc.
     */
    public static String parseOpenId(String imThirdInfo){
        if(TextUtils.isEmpty(imThirdInfo)){
            return null;
        }
        try {
            JSONObject object = new JSONObject(imThirdInfo);
            return object.getString("openId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 删除空格
     */
    public static String stripWhitespace(String str) {
        // Every whitespace run is removed, inner ones too, so " 138 0000 1 " becomes "13800001".
        // Null and empty strings skip the regex and come back unchanged.
        if(!TextUtils.isEmpty(str)){
            return str.replaceAll("\\s+", "");
        }
        return str;
    }


    /**
     * Reached only after the ticket is stored and, if a listener exists, approved. LoginEvent goes
     * out on the event bus before code 2 reaches the page.
     */
    private void onLoginSuccess(TicketInfo ticketInfo){
        showContent();
        EventBusHelper.getInstance().post(new LoginEvent());
        loginResult.setValue(new ActionEvent<>(2,ticketInfo));
    }

    /**
     * Builds the consent line as root text, agreement name, "、", policy name, and makes the two
     * names tappable; isChecked only picks which root string is used. A tap hides the soft
     * keyboard and opens the "web_view" page with the configured URL. The config is read once
     * here, so taps use the URLs present at bind time.
     */
    public static void bindAgreementText(final Activity activity, TextView protocolText, boolean isChecked) {
        final SSOConfig ssoConfig = SsoClient.getInstance().getConfig();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // Both spans share this one colour, resolved when the text is bound rather than when it is
        // drawn.
        final int color = ResourceUtils.getColor(activity, R.color.comm_button_normal_color_end);

        String root = ViewUtils.getString(isChecked ? R.string.sso_login_read_consent : R.string.sso_login_consent);
        String policyText = ViewUtils.getString(R.string.sso_login_policy);
        String agreementText = ViewUtils.getString(R.string.sso_login_agreement);
        spanBuilder.append(root.concat(agreementText).concat("、").concat(policyText));

        ClickableSpan agreementClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                KeyboardUtils.hideSoftInput(activity);
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", ssoConfig.agreementUrl);
                // Book-title brackets are stripped for the page title, so a name written as
                // 《Terms》 shows as Terms.
                bundle.putString("webview_title", agreementText.replaceAll("[《》]", ""));

                SsoPageNavigator.start(activity, "web_view", bundle);
            }
        };


        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                KeyboardUtils.hideSoftInput(activity);
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", ssoConfig.privacyUrl);
                bundle.putString("webview_title", policyText.replaceAll("[《》]", ""));

                SsoPageNavigator.start(activity, "web_view", bundle);
            }
        };

        // 协议与隐私政策在文案中的固定位置
        spanBuilder.setSpan(agreementClickSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // These offsets are fixed and do not follow the string lengths. The agreement link covers
        // chars 7–12 and this one chars 14–19, so both root strings must be 7 chars, each name 6
        // chars, and "、" must sit at index 13. Other lengths put the links on the wrong
        // characters, and a builder shorter than 20 chars makes setSpan throw.
        spanBuilder.setSpan(privacyClickSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolText.setText(spanBuilder);
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the colour normally drawn behind a pressed link.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(Color.TRANSPARENT);

    }
    /**
     * The outcome goes to the inherited dialogEvent: code 1 carries the server message, and code 2
     * carries the same token that was passed in.
     */
    public void cancelScanLogin(String token){
        // Not bound to the page: the page closes right after this call, and the server must
        // still hear of the cancel.
        model.cancelScanLogin(token)
                .enqueue(new ResultCallback<String>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, " cancel scan code login failed code : " + errorCode);
                dialogEvent.setValue(new ActivityEvent<>(1,errorMessage));
            }

            @Override
            protected void onSuccess(String data, int statusCode) {
                dialogEvent.setValue(new ActivityEvent<>(2,token));
            }
        });
    }

    public MutableLiveData<ActionEvent> getLoginResult() {
        return loginResult;
    }

    /**
     * Shared tail of validateAndLogin and autoLogin; the caller's loginType is stamped on the
     * ticket. For type 5, the submitted username and password are copied onto the ticket so that
     * autoLogin can later replay them from the stored ticket. A null ticket skips the stamping but
     * still goes to handleTicket.
     */
    public void loginWithIntent(LoginIntentData data, final int loginType) {
        showTip(ViewUtils.getString(R.string.sso_login_logging), false);
        model.login(data).bindTo(disposables).enqueue(new ResultCallback<TicketInfo>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, "  login failed code : " + errorCode);
                showError(errorMessage,errorCode);
            }

            @Override
            protected void onSuccess(TicketInfo ticketInfo, int statusCode) {

                if(ticketInfo != null){
                    ticketInfo.loginType = loginType;
                    if (loginType == 5) {
                        ticketInfo.username = data.username;
                        ticketInfo.password = data.password;
                    }
                }
                handleTicket(ticketInfo);
            }
        });

    }

    /**
     * Same flow as loginWithIntent with loginType fixed at 1, and no credentials are copied onto
     * the ticket.
     */
    public void loginOrRegister(LoginIntentData data) {
        showTip(ViewUtils.getString(R.string.sso_login_logging), false);
        model.registerOrLogin(data).bindTo(disposables).enqueue(new ResultCallback<TicketInfo>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, "  login or register failed code : " + errorCode);
                showError(errorMessage,errorCode);
            }

            @Override
            protected void onSuccess(TicketInfo ticketInfo, int statusCode) {
                if(ticketInfo != null){
                    ticketInfo.loginType = 1;
                }
                handleTicket(ticketInfo);
            }
        });
    }

    /**
     * Only checks the scanned token with the server and involves no ticket. Errors therefore
     * neither clear the stored ticket nor touch loginResult. refreshEvent gets code 1 with the
     * message, which is also shown, or code 2 with the token.
     */
    public void scanCodeLogin(final String token) {
        showTip(ViewUtils.getString(R.string.sso_verify_acquiring), false);

        model.scanLoginCode(token).bindTo(disposables).enqueue(new ResultCallback<String>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, " on scan code login failed code : " + errorCode);
                showContent();
                showProgress(errorMessage);
                refreshEvent.setValue(new ActivityEvent<>(1,errorMessage));
            }

            @Override
            protected void onSuccess(String data, int statusCode) {
                showContent();
                refreshEvent.setValue(new ActivityEvent<>(2,token));
            }
        });
    }

    /**
     * Unlike the other logins, it shows no waiting tip before the request; a successful result is
     * stamped loginType 2.
     */
    public void oneClickLogin(final String token) {
        model.oneClickLogin(token).bindTo(disposables).enqueue(new ResultCallback<TicketInfo>() {

            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, "  one click login failed code : " + errorCode);
                showError(errorMessage,errorCode);
            }

            @Override
            protected void onSuccess(TicketInfo ticketInfo, int statusCode) {
                if(ticketInfo != null){
                    ticketInfo.loginType = 2;
                }
                handleTicket(ticketInfo);
            }
        });
    }

    /**
     * Starts third-party authorization through ShareManager. Cancel and error close the page, and
     * success continues with thirdPartyLogin. runOnUiThread puts finishPage and thirdPartyLogin on
     * the UI thread, which LiveData's setValue requires.
     */
    public void authorizeOther(final Activity activity, final int otherShareType) {
        Logger.log(logTag , " otherAuthorize ： " + otherShareType);
        ShareManager.getInstance().login(otherShareType, activity, new ShareAuthListener() {
            @Override
            public void onAuthCancel(int shareType) {
                ViewUtils.runOnUiThread(() -> finishPage());
                Logger.log(logTag, " authorize onCancel ： " + shareType);
            }

            @Override
            public void onAuthSuccess(int shareType, ShareAuthInfo info) {
                Logger.log(logTag, " authorize onComplete ： " + info.code);
                ViewUtils.runOnUiThread(() -> thirdPartyLogin(info, otherShareType));
            }

            @Override
            public void onError(ShareError error) {
                Logger.log(logTag, " authorize onError ： " + error.message);
                ViewUtils.runOnUiThread(() -> finishPage());
                showProgress(ViewUtils.getString(R.string.sso_other_login_authorization_failed));
            }
        });
    }
    /**
     * Links a third-party account. The ticket's loginType becomes 3 when data.otherType is 1 and 4
     * for any other value, the same mapping thirdPartyLogin applies to otherShareType.
     */
    public void bindAccount(final LoginIntentData data) {
        showTip(ViewUtils.getString(R.string.sso_bind_binding), false);

        model.bindThirdParty(data).bindTo(disposables).enqueue(new ResultCallback<TicketInfo>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, "  bind failed code : " + errorCode);
                showError(errorMessage,errorCode);
            }

            @Override
            protected void onSuccess(TicketInfo ticketInfo, int statusCode) {
                if(ticketInfo != null){
                    ticketInfo.loginType = data.otherType == 1 ? 3 : 4;
                }
                handleTicket(ticketInfo);
            }
        });
    }

    /**
     * Exchanges the ShareAuthInfo from authorizeOther for a ticket; otherShareType 1 stamps
     * loginType 3, and any other value stamps 4.
     */
    public void thirdPartyLogin(ShareAuthInfo authInfo, final int otherShareType) {
        showTip(ViewUtils.getString(R.string.sso_login_logging), false);

        model.thirdPartyLogin(authInfo, otherShareType)
                .bindTo(disposables)
                .enqueue(new ResultCallback<TicketInfo>() {
                    @Override
                    protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                        Logger.log(logTag, "  other login failed code : " + errorCode);
                        showError(errorMessage,errorCode);
                    }

                    @Override
                    protected void onSuccess(TicketInfo ticketInfo, int statusCode) {
                        Logger.log(logTag, "  other login success code : ");
                        if(ticketInfo != null){
                            ticketInfo.loginType = otherShareType == 1 ? 3 : 4;
                        }
                        handleTicket(ticketInfo);
                    }
                });
    }

    /**
     * Second scan step: the server returns a ticket, but it is neither stored nor passed to
     * handleTicket. The page receives it through loadEvent as code 2, or code 1 with errorCode and
     * message.
     */
    public void confirmScanLogin(final String token) {
        showTip(ViewUtils.getString(R.string.sso_login_logging), false);

        model.confirmScanLogin(token).bindTo(disposables).enqueue(new ResultCallback<TicketInfo>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, "  sca code login failed code : " + errorCode);
                showContent();
                showProgress(errorMessage);
                loadEvent.setValue(new ActivityEvent<>(1,errorCode,errorMessage));
            }

            @Override
            protected void onSuccess(TicketInfo ticketInfo, int statusCode) {
                showContent();
                loadEvent.setValue(new ActivityEvent<>(2,ticketInfo));
            }
        });
    }

    /**
     * touristMode 0 does nothing. A stored ticket is kept only when its loginType is 5, and if it
     * also holds a username and password they are replayed through loginWithIntent. Otherwise
     * touristMode 1 accepts an empty local ticket without any request, and any other mode
     * registers anonymously. Example: touristMode 2 with a stored loginType 1 ticket clears that
     * ticket and calls anonymousRegister.
     */
    public void autoLogin(int touristMode){
        if(touristMode==0){
            return;
        }

        TicketInfo ticketInfo = TicketStore.getTicketInfo();
        if(ticketInfo!=null &&  ticketInfo.loginType !=5 ){
            //非自动登录保存的凭证 清空
            TicketStore.clearTicketInfo();
            ticketInfo = null;
        }

        if (ticketInfo != null && !TextUtils.isEmpty(ticketInfo.username) && !TextUtils.isEmpty(ticketInfo.password)) {
            LoginIntentData loginIntentData = new LoginIntentData();
            loginIntentData.username = ticketInfo.username;
            loginIntentData.password = ticketInfo.password;
            loginWithIntent(loginIntentData, 5);
            return;
        }
        if(touristMode==1){
            TicketInfo info = new TicketInfo();
            info.loginType = 5;
            // The empty ticket still passes through handleTicket, so it is saved and a configured
            // login listener must approve it.
            handleTicket(info);
            return;
        }

        showTip(ViewUtils.getString(R.string.sso_login_logging), false);
        model.anonymousRegister().bindTo(disposables).enqueue(new ResultCallback<TicketInfo>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                Logger.log(logTag, "  login failed code : " + errorCode);
                showError(errorMessage,errorCode);
            }

            @Override
            protected void onSuccess(TicketInfo ticketInfo, int statusCode) {
                if(ticketInfo != null){
                    ticketInfo.loginType = 5;
                }
                handleTicket(ticketInfo);
            }
        });
    }

    /**
     * Checks stop at the first failure and show a message without any request. A username is
     * always required, a password only when displayMode is 0, and in auth mode at least one of
     * captchaCode or challenge. Passing data goes to loginWithIntent with loginType 0, so no
     * credentials are copied onto the ticket.
     */
    public void validateAndLogin(LoginIntentData data) {
        if (TextUtils.isEmpty(data.username)) {
            showProgress(ViewUtils.getString(R.string.sso_login_phone_empty_tip));
            return;
        }

        if (data.displayMode == 0 && TextUtils.isEmpty(data.password)) {
            showProgress(ViewUtils.getString(R.string.sso_login_password_empty_tip));
            return;
        }

        if(data.isAuthMode && TextUtils.isEmpty(data.captchaCode) && TextUtils.isEmpty(data.challenge)){
            showProgress(ViewUtils.getString(R.string.sso_verify_error_code));
            return ;
        }
        loginWithIntent(data, 0);
    }
}
