/*
 * A mutable settings bag: defaultConfig fills it from the app's constants, and callers may change
 * fields afterwards. Its UI config carries a ServerLogoff, whose onComplete takes a ticket and
 * reports the server's answer through the SSOCompleteCallback it was given.
 */
package cn.alnora.sso.config;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.entity.intent.SSOCompleteCallback;
import cn.alnora.appboot.commonsdk.entity.intent.SSOLogoffCompleteListener;
import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.lib_common.app.AppUrls;

import app.sso.SsoConfig;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import network.call.ResultCallback;
import sso.login.repository.AccountRepository;

/**
 * The SSO client's settings. baseUrl is the SSO server without a trailing slash; appKey is the key
 * shared with the server for the TOTP code token; qqAppId and weChatAppId are the QQ and WeChat
 * app ids; agreementUrl and privacyUrl are the agreement and privacy pages; touristLabel, when
 * set, labels the tourist entry.
 */
public class SSOConfig {
    public String baseUrl;
    public String appKey;
    public String clientId;
    public String qqAppId;
    public String weChatAppId;
    public String touristLabel;
    public String agreementUrl;
    public String privacyUrl;
    public SSOUIConfig uiConfig;

    /**
     * The app's settings from the constants it holds. The server comes from the system property
     * ugoal.server, the backend's setting, or else the SSO URL in AppUrls.
     */
    public static SSOConfig defaultConfig() {
        SSOConfig config = new SSOConfig();
        // The system property wins when it is set; otherwise the SSO URL from AppUrls is used.
        String server = System.getProperty("ugoal.server", AppUrls.HostConfig.ssoUrl);
        // Only one trailing slash is removed: host/ becomes host, and host// becomes host/.
        config.baseUrl = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        // appKey and clientId get the same APP_ID, while qqAppId and touristLabel stay null.
        config.appKey = SsoConfig.APP_ID;
        config.clientId = SsoConfig.APP_ID;
        config.weChatAppId = AppUrls.WxConfig.INSTANCE.getAppId();
        config.agreementUrl = AppUrls.AgreementUrls.INSTANCE.getUserAgreementUrl();
        config.privacyUrl = AppUrls.AgreementUrls.INSTANCE.getPrivacyUrl();
        // The logoff listener set here is the ServerLogoff below; the numeric modes go to
        // SSOUIConfig unchanged.
        config.uiConfig = new SSOUIConfig.Builder()
                .setDisplayMode(2)
                .setFastLogin(true)
                .setPassword(true)
                .setSMS(true)
                .setWXLogin(true)
                .setTouristMode(2)
                .setUserInputType(1)
                .setLogoffCompleteListener(new ServerLogoff())
                .build();
        return config;
    }

    /**
     * Writes the account off on the SSO server with the verified code, then forgets the ticket.
     */
    static class ServerLogoff implements SSOLogoffCompleteListener {
        @Override
        public void onComplete(TicketInfo ticketInfo, SSOCompleteCallback callback) {
            // Builds a new repository for each call on the SsoClient's Application and sends the
            // username with the verified code.
            new AccountRepository(app.sso.client.SsoClient.getInstance().getApplication())
                    .logoff(ticketInfo.username, ticketInfo.code)
                    .enqueue(new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result, int code) {
                            // The stored ticket is cleared only after the server accepted the
                            // logoff, and before the callback runs.
                            TicketStore.clearTicketInfo();
                            callback.onSuccess();
                        }

                        @Override
                        protected void onErrorResult(String errorMsg, int errorCode, int code) {
                            // On failure the ticket is kept and the error code and message are
                            // passed on; the third int, code, is dropped.
                            callback.onError(errorCode, errorMsg);
                        }
                    });
        }
    }
}
