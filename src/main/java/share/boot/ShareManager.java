/*
 * Process-wide registry that maps integer keys to Platform objects and routes login requests and
 * activity results to them. initialize builds the single instance once and registers QQ and WeChat
 * platforms from the ShareContent ids. getInstance returns null until then. Callers such as
 * ShareLauncher look platforms up by key. registerPlatform and unregisterPlatform change the map
 * at runtime, and releaseAll destroys every stored platform and empties the map.
 */
package share.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import share.core.ShareAuthListener;
import share.core.ShareError;
import share.annotation.PlatformGroup;
import share.constant.ShareErrorCode;
import share.params.ShareConfig;
import share.params.ShareContent;
import share.platform.Platform;
import share.platform.qq.QQPlatform;
import cn.alnora.share.platform.impl.wechat.WeChatShareHandler;

public class ShareManager {

    /**
     * volatile so that the double-checked null test in initialize sees a fully constructed manager
     * when another thread set it.
     */
    private static volatile ShareManager instance;
    private Application application;
    private ShareContent config;
    /**
     * Keyed by each platform's getPlatformType value, so there is at most one platform per key.
     */
    private SparseArray<Platform> platforms = new SparseArray<>();

    private ShareManager(Application application, ShareContent config) {
        this.application = application;
        this.config = config;
        registerDefaults(application, config);
    }

    /**
     * Returns null until initialize has run, so initialize must be called before any login or
     * dispatch reaches here.
     */
    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the manager. Later calls return the existing instance and ignore
     * their application and config arguments.
     */
    public static ShareManager initialize(Application application, ShareContent config) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(application, config);
                }
            }
        }
        return instance;
    }

    /**
     * Each platform is registered only when its id field is non-empty. QQ takes qqAppId and
     * qqAuthority; WeChat takes weChatAppId and weChatAuthority.
     */
    private void registerDefaults(Application application, ShareContent config) {
        if (!TextUtils.isEmpty(config.qqAppId)) {
            registerPlatform(new QQPlatform(new ShareConfig.Builder()
                    .setContext(application)
                    .setAppId(config.qqAppId)
                    .setAuthority(config.qqAuthority)
                    .build()));
        }
        if (!TextUtils.isEmpty(config.weChatAppId)) {
            registerPlatform(new WeChatShareHandler(new ShareConfig.Builder()
                    .setContext(application)
                    .setAppId(config.weChatAppId)
                    .setAuthority(config.weChatAuthority)
                    .build()));
        }
    }

    public void releaseAll() {
        // Calls destroy on each stored platform, skipping null slots, and only then clears the
        // map.
        for (int i = 0; i < platforms.size(); i++) {
            Platform p = platforms.valueAt(i);
            if (p != null) {
                p.destroy();
            }
        }
        platforms.clear();
    }

    public Application getApplication() {
        return application;
    }

    public ShareContent getConfig() {
        return config;
    }

    /**
     * Returns null when nothing is registered under that key.
     */
    public Platform getPlatform(int platform) {
        return platforms.get(platform);
    }

    /**
     * Starts the platform's login. On a miss, the error's shareType field holds the platform key.
     */
    public void login(int platform, Activity activity, ShareAuthListener listener) {
        Platform target = platforms.get(platform);
        if (target != null) {
            target.login(activity, listener);
        } else {
            listener.onError(ShareError.createWithType(ShareErrorCode.ERROR_99508, " no match platform ", platform));
        }
    }

    /**
     * The host activity must forward its results here, or QQ listeners never receive them. Only a
     * QQPlatform registered under GROUP_QQ is handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调
        if (requestCode == 11101) {
            final Platform platform = platforms.get(PlatformGroup.GROUP_QQ);
            if (!(platform instanceof QQPlatform)) {
                return;
            }
            IUiListener listener = ((QQPlatform) platform).getLoginListener();
            if (listener == null) {
                return;
            }
            // The Tencent SDK decodes the login result and calls back the QQ platform's login
            // listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
        // QQ 分享回调
        if (requestCode == 10103 || requestCode == 10104) {
            // Share results (10103 or 10104) go to the share listener rather than the login
            // listener. The two request-code branches never both match.
            final Platform platform = platforms.get(PlatformGroup.GROUP_QQ);
            if (!(platform instanceof QQPlatform)) {
                return;
            }
            IUiListener listener = ((QQPlatform) platform).getShareListener();
            if (listener == null) {
                return;
            }
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    public void registerPlatform(Platform platform) {
        // Replaces any platform already stored under the same key. Call unregisterPlatform first
        // if the old one must be destroyed.
        platforms.put(platform.getPlatformType(), platform);
    }

    public void unregisterPlatform(int type) {
        // Unknown keys are ignored. A found platform is destroyed before it is removed from the
        // map.
        Platform platform = platforms.get(type);
        if (platform != null) {
            platform.destroy();
            platforms.remove(type);
        }
    }

}
