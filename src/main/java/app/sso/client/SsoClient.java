/*
 * Holds the single SSO client that init creates, and opens the module's pages through the router.
 * init builds the instance once under a class lock, starts JVerification only when the UI config
 * asks for fast login, registers the "sso" module and sets up ShareManager from the config's ids.
 * Each page method checks its arguments, puts a page key and the shared uiConfig into extras, and
 * forwards for a result. ResultCallback then turns the returned ActivityResult, or a router cancel
 * or error, into LoginCallback.onSuccess or onError. Scan login first checks the stored ticket,
 * then asks the server about the code before it opens the page.
 */
package app.sso.client;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.appboot.commonsdk.weight.CommonDialog;
import cn.alnora.basicres.view.LoadingDialog2;
import cn.alnora.router.bean.ActivityResult;
import cn.alnora.router.impl.BiCallback;
import cn.alnora.router.impl.Navigator;
import cn.alnora.router.impl.Router;
import cn.alnora.router.impl.RouterErrorResult;
import cn.alnora.router.impl.RouterRequest;
import cn.alnora.router.impl.RouterResult;
import cn.alnora.router.impl.application.ModuleManager;
import cn.alnora.sso.config.LoginCallback;
import cn.alnora.sso.config.SSOConfig;

import app.core.basicres.util.Logger;
import app.core.basicres.util.Preconditions;
import app.core.basicres.util.ViewUtils;
import lib.base.app.common.setup.AppInfo;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import share.boot.ShareManager;
import share.params.ShareContent;
import app.module.sso.R;
import app.sso.SsoConfig;
import app.sso.annotation.ButtonKind;
import sso.login.repository.LoginRepository;
import app.login.phone.ScanLoginHelper;

/**
 * SSO入口：初始化，并跳转登录、注销、验证账号、修改手机号、扫码登录等页面
 */
public class SsoClient {

    private static final String TAG = SsoClient.class.getSimpleName();
    /**
     * Set by init and replaced by setConfig; the page methods write userName into its uiConfig.
     */
    private SSOConfig config;
    /**
     * volatile is needed for the double-checked locking in init. Without it, another thread could
     * see a partly built instance. getInstance returns null until init has run. Public, so that
     * Kotlin callers reach it as SsoClient.instance.
     */
    public static volatile SsoClient instance;
    private Application application;
    private static final int ERROR_CODE_TOKEN_EMPTY = 10010;

    private static final int ERROR_CODE_SCAN_FAILED = 10011;

    private static final int ERROR_CODE_CANCELED = 10012;
    
    /**
     * 私有
     */
    private SsoClient(@NonNull Application application, @NonNull SSOConfig config) {
        this.application = application;
        this.config = config;
    }

    public static SsoClient getInstance() {
        return instance;
    }


    /**
     * SSO入口
     *
     * @param application 用于SDK初始化和AppId/AppName获取
     * @param config SSO配置
     * @return this
     */
    public static SsoClient init(@NonNull Application application, @NonNull SSOConfig config) {
        // Only the first call builds the client. Later calls return that same client and ignore
        // their own application and config, so a changed config has to go through setConfig.
        if (instance == null) {
            synchronized (SsoClient.class) {
                if (instance == null) {
                    instance = new SsoClient(application, config);

                    // JVerification is initialized only when a UI config is present with
                    // isNeedFastLogin set; otherwise it is never set up here.
                    if(config.uiConfig != null && config.uiConfig.isNeedFastLogin) {
                        initJVerification(application);
                    }

                    //注册模块
                    registerModule(application);

                    //分享内容初始化
                    ShareManager.initialize(application, new ShareContent.Builder()
                            .setTitle(config.baseUrl)
                            .setQQAppId(config.qqAppId)
                            .setWeChatAppId(config.weChatAppId)
                            // QQ and WeChat take these as the FileProvider authority of shared files
                            .setQQAuthority(application.getPackageName() + ".fileprovider")
                            .setWeChatAuthority(application.getPackageName() + ".fileprovider")
                            .build());
                }
            }
        }
        return instance;
    }

    /**
     * 初始化极光
     */
    private static void initJVerification(Application application) {
        // The SDK's debug mode follows the app's own debug flag.
        JVerificationInterface.setDebugMode(AppInfo.getInstance().isDebug());
        JVerificationInterface.init(application);
    }

    private static void registerModule(Application application) {
        ModuleManager.getInstance().init(application);
        // Registers "sso", the host that every Router call in this class targets.
        ModuleManager.getInstance().registerArr("sso");
    }

    /**
     * Opens the fragment_container page with page key scan_code_login. The scanned url travels
     * inside the nested bundle under extra_data_1.
     */
    private void forwardScanLogin(@NonNull Activity activity, @NonNull String url, @NonNull LoginCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_data_1", url);
        Router.with(activity)
                .host("sso")
                .path("fragment_container")
                .requestCode(Navigator.RANDOM_REQUSET_CODE)
                .putString("extra_data_1", "scan_code_login")
                .putBundle("extra_data_2", bundle)
                .forwardForResult(new ResultCallback(callback));
    }


    /**
     * 未登录时提示扫码登录失败
     */
    private void showScanLoginFailed(@NonNull Activity activity, @NonNull LoginCallback callback) {
        // The caller's callback fires only when the close button is pressed; it reports error
        // 7203.
        CommonDialog dialog = new CommonDialog(activity);
        View rootView  = LayoutInflater.from(activity).inflate(R.layout.sso_dialog_scan_login_failed,null);
        Button closeButton = rootView.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            callback.onError(7203, " token empty!");
        });

        dialog.setContentView(rootView);
        dialog.show();
    }

    public boolean isValidToken(@NonNull String token) {
        // Delegates the check to ScanLoginHelper.isScanLoginUrl, so the token is judged as a
        // scan-login url.
        return ScanLoginHelper.isScanLoginUrl(token);
    }

    public static String getVersion() {
        return SsoConfig.VERSION_NAME;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The config's uiConfig. A config without one gets the defaults, so that the pages always
     * have one to read.
     */
    private SSOUIConfig uiConfig() {
        if (config.uiConfig == null) {
            config.uiConfig = new SSOUIConfig.Builder().build();
        }
        return config.uiConfig;
    }

    public SSOConfig getConfig() {
        return config;
    }

    public String getBaseUrl() {
        return config.baseUrl;
    }

    public String getAppKey() {
        return config.appKey;
    }

    public String getClientId() {
        return config.clientId;
    }

    /**
     * 跳过登录页面
     *
     * @param config SDK UI界面相关配置，可为空，为空时使用默认配置{@link SSOConfig#uiConfig}。
     * */
    public void loginSkip(@NonNull Activity activity, @Nullable SSOUIConfig config, @NonNull LoginCallback callback) {
        Preconditions.checkNotNull(activity, " context can not be null!");
        Preconditions.checkNotNull(callback, " callback can not be null!");
        // The caller's config wins; otherwise the client's current uiConfig is sent. Unlike the
        // other pages, login_temp_skip is its own route, and the config goes in as a top-level
        // extra instead of inside a bundle.
        SSOUIConfig uiConfig = config == null ? this.config.uiConfig : config;
        Router.with(activity)
                .host("sso")
                .path("login_temp_skip")
                .putSerializable("extra_data_1" ,uiConfig)
                .requestCode(Navigator.RANDOM_REQUSET_CODE)
                .forwardForResult(new ResultCallback(callback));
    }

    /**
     * 注销提示页
     * */
    public void logoff(@NonNull Activity activity, @Nullable String name, @NonNull LoginCallback callback) {
        Preconditions.checkNotNull(activity, " context can not be null!");
        Preconditions.checkNotNull(callback, " callback can not be null!");
        Bundle bundle = new Bundle();
        // This writes userName into the shared uiConfig, so the name carries over into later
        // calls.
        uiConfig().userName = name;
        // config.uiConfig cannot be null here, because uiConfig() filled it one line above.
        bundle.putSerializable("extra_data_2" ,config.uiConfig);
        Router.with(activity)
                .host("sso")
                .path("fragment_container")
                .requestCode(Navigator.RANDOM_REQUSET_CODE)
                .putString("extra_data_1" ,"logoff_tip")
                .putBundle("extra_data_2" ,bundle)
                .forwardForResult(new ResultCallback(callback));
    }

    /**
     * 该接口跳转到验证账号界面
     * */
    public void verifyAccount(@NonNull Activity activity, @NonNull LoginCallback callback) {
        // Passing "" overwrites any userName an earlier call stored in the shared uiConfig.
        verifyAccountWithUser(activity, "", callback);
    }

    /**
     * 根据账号跳转到验证账号界面
     */
    public void verifyAccountWithUser(@NonNull Activity activity, @Nullable String name, @NonNull LoginCallback callback) {
        Preconditions.checkNotNull(activity, " context can not be null!");
        Preconditions.checkNotNull(callback, " callback can not be null!");
        Bundle bundle = new Bundle();
        // The button kind goes into the nested bundle next to the UI config.
        bundle.putInt("extra_data_1" , ButtonKind.BUTTON_8);
        // Like logoff, this writes into the shared uiConfig, so the name stays there for later
        // pages.
        uiConfig().userName = name;
        bundle.putSerializable("extra_data_2" ,config.uiConfig);
        Router.with(activity)
                .host("sso")
                .path("fragment_container")
                .requestCode(Navigator.RANDOM_REQUSET_CODE)
                .putString("extra_data_1", "verify_account")
                .putBundle("extra_data_2", bundle)
                .forwardForResult(new ResultCallback(callback));
    }

    /**
     * 修改手机号首页
     * */
    public void changePhone(@NonNull Activity activity, @NonNull LoginCallback callback) {
        // Passing "" clears any userName left over from an earlier call.
        changePhoneWithUser(activity, "", callback);
    }

    /**
     * 根据账号修改手机号首页
     */
    public void changePhoneWithUser(@NonNull Activity activity, @Nullable String name, @NonNull LoginCallback callback) {
        Preconditions.checkNotNull(activity, " context can not be null!");
        Preconditions.checkNotNull(callback, " callback can not be null!");
        Bundle bundle = new Bundle();
        uiConfig().userName = name;
        bundle.putSerializable("extra_data_2" ,config.uiConfig);
        Router.with(activity)
                .host("sso")
                .path("fragment_container")
                .requestCode(Navigator.RANDOM_REQUSET_CODE)
                .putString("extra_data_1", "change_phone_tip")
                .putBundle("extra_data_2", bundle)
                .forwardForResult(new ResultCallback(callback));
    }

    /**
     * 扫描二维码登录
     * 1.检查是否已经登录
     * 2.已登录则校验二维码后跳转扫码授权界面
     * 3.未登录则提示扫码登录失败
     */
    public void scanCodeLogin(@NonNull Activity activity, @NonNull String url, @NonNull LoginCallback callback) {
        Preconditions.checkNotNull(activity, " context can not be null!");
        Preconditions.checkNotNull(url, " url can not be null!");
        Preconditions.checkNotNull(callback, " callback can not be null!");
        // Scan login needs a stored ticket with a non-empty openid. Without one, the failure
        // dialog shows and no request is sent.
        TicketInfo ticketInfo = TicketStore.getTicketInfo();
        if (ticketInfo == null || TextUtils.isEmpty(ticketInfo.openid)) {
            showScanLoginFailed(activity, callback);
            return;
        }
        // The loading dialog stays up while the request runs; both result paths dismiss it.
        LoadingDialog2 loadingDialog = new LoadingDialog2(activity);
        LoginRepository repository = new LoginRepository(activity.getApplication());
        //正在获取页面loading
        loadingDialog.setTip(ViewUtils.getString(R.string.sso_verify_acquiring));
        loadingDialog.showWaiting(false);
        repository.scanLoginCode(url).enqueue(new network.call.ResultCallback<String>() {
            @Override
            protected void onSuccess(String value, int code) {
                // When the activity is finishing or destroyed, the callback receives no result.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On success the page opens with the original scanned url.
                forwardScanLogin(activity, url, callback);
            }

            @Override
            protected void onErrorResult(String msg, int errCode, int type) {
                Logger.log(TAG, " on scan code login failed code : " + errCode);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Error code 7201 still opens the scan page, but with an empty url. Every other
                // error shows the message as a toast and reports the server's code and message.
                if (errCode == 7201) {
                    forwardScanLogin(activity, "", callback);
                    return;
                }
                ViewUtils.showToast(msg);
                callback.onError(errCode, msg);
            }
        });
    }

    /**
     * Swaps only the config. The JVerification and ShareManager setup done in init stays as it
     * was.
     */
    public void setConfig(@NonNull SSOConfig config) {
        this.config = config;
    }

    /**
     * One instance per forwarded request; it wraps the caller's LoginCallback and turns every
     * router outcome into exactly one call on it.
     */
    private class ResultCallback extends BiCallback.BiCallbackAdapter<ActivityResult> {
        private LoginCallback callback;
        public ResultCallback(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull RouterResult result, @NonNull ActivityResult value) {
            Logger.log(TAG, " onSuccess : ");
            // A result without a data intent counts as a cancel (100023), even when resultCode is
            // RESULT_OK.
            if (value.data == null) {
                callback.onError(100023, "cancel");
                return;
            }
            if (value.resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, extra_data_1 holds the TicketInfo; when it is missing, the caller
                // gets 100022.
                TicketInfo ticketInfo = (TicketInfo) value.data.getSerializableExtra("extra_data_1");
                if (ticketInfo == null) {
                    callback.onError(100022, " ticket info is null ");
                } else {
                    callback.onSuccess(ticketInfo);
                }
            } else {
                // On any other result code, the same key extra_data_1 holds the error code, which
                // falls back to -1 when absent, and extra_data_2 holds the message.
                int code = value.data.getIntExtra("extra_data_1", -1);
                String msg = value.data.getStringExtra("extra_data_2");
                callback.onError(code, msg);
            }
        }

        @Override
        public void onCancel(@NonNull RouterRequest request) {
            Logger.log(TAG, " onCancel : ");
            // A router cancel reports 100023, the same code as a result without data.
            callback.onError(100023, " start router cancel ");
        }

        @Override
        public void onError(@NonNull RouterErrorResult errorResult) {
            Logger.log(TAG, " onError : " + errorResult.getError().getMessage());
            // Router errors report 100022, the same code as a missing ticket, with the error's
            // message.
            callback.onError(100022, errorResult.getError().getMessage());
        }
    }
}
