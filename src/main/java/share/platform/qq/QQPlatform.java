/*
 * Sends shares and logins to QQ through the Tencent SDK. The constructor stores the ShareConfig
 * and runs init, which creates the Tencent instance. share routes to shareToQQ or shareToQzone.
 * Each builds a Bundle from the media's title, text, URL, app name and image, adds class-specific
 * keys and a req_type, and hands it to the SDK with a new ShareUiListener. login picks SSO or
 * server-side login with a new LoginListener. Both listeners stay in fields so getShareListener
 * and getLoginListener can return the most recent one.
 */
package share.platform.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.alnora.share.mvvm.model.entity.ShareAuthInfo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import share.annotation.PlatformGroup;
import share.annotation.ShareType;
import share.constant.ShareErrorCode;
import share.core.BaseShareMedia;
import share.core.ShareAuthListener;
import share.core.ShareError;
import share.core.ShareListener;
import share.core.ShareMedia;
import share.media.AudioMedia;
import share.media.ImageMedia;
import share.media.MiniProgramMedia;
import share.media.MusicMedia;
import share.media.TextMedia;
import share.media.TextOnlyMedia;
import share.params.ShareConfig;
import share.platform.Platform;

/**
 * QQ 分享的具体实现类
 *
 */
public class QQPlatform implements Platform {

    /**
     * tencent is created by init() in the constructor. shareListener is the latest QQ or Qzone
     * share's listener, which ShareManager hands the QQ app's answer to.
     */
    private ShareConfig config;
    private Tencent tencent;
    private LoginListener loginListener;
    private ShareUiListener shareListener;

    /**
     * init runs here, so tencent exists before any share call. The share paths never create it
     * again; only login retries.
     */
    public QQPlatform(ShareConfig config) {
        this.config = config;
        init();
    }

    /**
     * Any failure, including a null context, is logged and yields an empty string instead of an
     * exception.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            appName = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return appName;
    }

    /**
     * Base QQ bundle: title, summary, targetUrl and appName always go in, even when null. An
     * attached image goes by URL when it is a URL image; otherwise it goes through asFile, which
     * may save a file on first call.
     */
    private Bundle buildQQBundle(BaseShareMedia media) {
        Bundle params = new Bundle();
        ImageMedia imageMedia = media.getImage();
        params.putString("title", media.getTitle());
        params.putString("summary", media.getText());
        params.putString("targetUrl", media.toUrl());
        params.putString("appName", getAppName(config.context));
        if (imageMedia != null) {
            if (imageMedia.isUrlMedia()) {
                params.putString("imageUrl", imageMedia.toUrl());
            } else {
                if (imageMedia.asFile() != null) {
                    // On Android 11 (API level R) and later the local path goes under imageUrl; on
                    // older versions it goes under imageLocalUrl.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        params.putString("imageUrl", imageMedia.asFile().getAbsolutePath());
                    } else {
                        params.putString("imageLocalUrl", imageMedia.asFile().getAbsolutePath());
                    }
                }
            }
        }
        return params;
    }

    /**
     * Same base keys as buildQQBundle, but a local image path always goes under imageLocalUrl,
     * whatever the Android version.
     */
    private Bundle buildQzoneBundle(BaseShareMedia media) {
        Bundle params = new Bundle();
        ImageMedia imageMedia = media.getImage();
        params.putString("title", media.getTitle());
        params.putString("summary", media.getText());
        params.putString("targetUrl", media.toUrl());
        params.putString("appName", getAppName(config.context));
        if (null != imageMedia) {
            if (imageMedia.isUrlMedia()) {
                params.putString("imageUrl", imageMedia.toUrl());
            } else {
                if (imageMedia.asFile() != null) {
                    params.putString("imageLocalUrl", imageMedia.asFile().getAbsolutePath());
                }
            }
        }

        return params;
    }

    /**
     * False when tencent is null; otherwise the SDK decides whether SSO login works from this
     * activity.
     */
    private boolean isSsoSupported(Activity activity) {
        return tencent != null && tencent.isSupportSSOLogin(activity);
    }

    /**
     * Builds the QQ bundle, adds keys that depend on the media class, then sends it. Any other
     * class, StructuredMedia included, gets the type error and no SDK call.
     */
    private void shareToQQ(Activity activity, ShareMedia media, ShareListener callback) {
        // The cast requires media to extend BaseShareMedia; any other ShareMedia throws
        // ClassCastException here.
        Bundle params = buildQQBundle((BaseShareMedia) media);
        // req_type: 1 default, 5 image, 7 mini program
        int reqType = 1;
        if (media instanceof TextMedia) {
            reqType = 1;
            // Overwrites the summary that buildQQBundle filled from getText.
            params.putString("summary", ((TextMedia) media).getSummary());
        } else if (media instanceof TextOnlyMedia) {
            reqType = 1;
        } else if (media instanceof ImageMedia) {
            reqType = 5;
            ImageMedia imageMedia = (ImageMedia) media;
            if (imageMedia.isUrlMedia()) {
                params.putString("imageUrl", imageMedia.toUrl());
            } else {
                if (imageMedia.asFile() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        params.putString("imageUrl", imageMedia.asFile().getAbsolutePath());
                    } else {
                        params.putString("imageLocalUrl", imageMedia.asFile().getAbsolutePath());
                    }
                }
            }
            // This runs after the version check, so on API R and later a local image ends up under
            // both imageUrl and imageLocalUrl. asFile returns its cached file here, so no second
            // save happens.
            if (imageMedia.asFile() != null) {
                params.putString("imageLocalUrl", imageMedia.asFile().getAbsolutePath());
            }
        } else if (media instanceof AudioMedia) {
            reqType = 1;
            // The audio link goes under audio_url as well as targetUrl, both from toUrl.
            params.putString("audio_url", media.toUrl());
        } else if (media instanceof MusicMedia) {
            reqType = 1;
        } else if (media instanceof MiniProgramMedia) {
            reqType = 7;
            MiniProgramMedia programMedia = (MiniProgramMedia) media;
            // The app id goes in even when null or empty, while path and type go in only when
            // non-empty.
            params.putString("mini_program_appid", programMedia.getAppId());
            if (!TextUtils.isEmpty(programMedia.getPath())) {
                params.putString("mini_program_path", programMedia.getPath());
            }
            if (!TextUtils.isEmpty(programMedia.getType())) {
                params.putString("mini_program_type", programMedia.getType());
            }
        } else {
            // Returns before shareListener is replaced, so getShareListener keeps the previous
            // share's listener.
            callback.onError(ShareError.createWithType(ShareErrorCode.ERROR_99603,
                    " share type error ", ShareType.TYPE_QQ));
            return;
        }
        params.putInt("req_type", reqType);
        // Stored before the SDK call, so getShareListener returns this share's listener once the
        // call is made.
        shareListener = new ShareUiListener(callback, ShareType.TYPE_QQ);
        tencent.shareToQQ(activity, params, shareListener);
    }

    /**
     * Qzone variant. Only an ImageMedia sets publish, which routes it through publishToQzone;
     * every other accepted class goes through shareToQzone. Audio and music add no audio_url here,
     * unlike the QQ path.
     */
    private void shareToQzone(Activity activity, ShareMedia media, ShareListener callback) {
        Bundle params = buildQzoneBundle((BaseShareMedia) media);
        int reqType = 1;
        boolean publish = false;
        if (media instanceof TextMedia) {
            reqType = 1;
            publish = false;
            params.putString("summary", ((TextMedia) media).getSummary());
        } else if (media instanceof TextOnlyMedia) {
            reqType = 1;
            publish = false;
        } else if (media instanceof ImageMedia) {
            reqType = 5;
            publish = true;
            ImageMedia img = (ImageMedia) media;
            // Unlike shareToQQ, a local image uses imageLocalUrl on every Android version.
            if (media.isUrlMedia()) {
                params.putString("imageUrl", media.toUrl());
            } else {
                if (img.asFile() != null) {
                    params.putString("imageLocalUrl", img.asFile().getAbsolutePath());
                }
            }
        } else if ((media instanceof AudioMedia) || (media instanceof MusicMedia)) {
            reqType = 1;
            publish = false;
        } else if (media instanceof MiniProgramMedia) {
            reqType = 7;
            MiniProgramMedia programMedia = (MiniProgramMedia) media;
            params.putString("mini_program_appid", programMedia.getAppId());
            if (!TextUtils.isEmpty(programMedia.getPath())) {
                params.putString("mini_program_path", programMedia.getPath());
            }
            if (!TextUtils.isEmpty(programMedia.getType())) {
                params.putString("mini_program_type", programMedia.getType());
            }
        } else {
            callback.onError(ShareError.createWithType(ShareErrorCode.ERROR_99603,
                    " share type error ", ShareType.TYPE_QZONE));
            return;
        }
        params.putInt("req_type", reqType);
        // Kept so getShareListener() can return the latest share listener.
        shareListener = new ShareUiListener(callback, ShareType.TYPE_QZONE);
        if (publish) {
            tencent.publishToQzone(activity, params, shareListener);
        } else {
            tencent.shareToQzone(activity, params, shareListener);
        }
    }

    @Override
    public void init() {
        // An empty or null authority selects the two-argument createInstance; otherwise the
        // authority goes in as the third argument.
        if (TextUtils.isEmpty(config.authority)) {
            tencent = Tencent.createInstance(config.appId, config.context);
        } else {
            tencent = Tencent.createInstance(config.appId, config.context, config.authority);
        }
    }

    @Override
    public ShareConfig getConfig() {
        return config;
    }

    /**
     * A type other than TYPE_QQ or TYPE_QZONE does nothing, and the listener is never called.
     */
    @Override
    public void share(Activity activity, int type, ShareMedia shareMedia, ShareListener listener) {
        // 1: QQ, 2: Qzone
        if (type == ShareType.TYPE_QQ) {
            shareToQQ(activity, shareMedia, listener);
        } else if (type == ShareType.TYPE_QZONE) {
            shareToQzone(activity, shareMedia, listener);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getPlatformType() {
        return PlatformGroup.GROUP_QQ;
    }

    @Override
    public void login(Activity activity, ShareAuthListener callback) {
        // A null or finishing activity fails with ERROR_99601 before any SDK work.
        if (activity == null || activity.isFinishing()) {
            callback.onError(ShareError.createWithType(ShareErrorCode.ERROR_99601,
                    "parameter error ", getPlatformType()));
            return;
        }
        // A missing Tencent instance gets one more init here. If it is still null, the login fails
        // with ERROR_99501.
        if (tencent == null) {
            init();
        }
        if (tencent == null) {
            callback.onError(ShareError.createWithType(ShareErrorCode.ERROR_99501,
                    "init failed ", getPlatformType()));
            return;
        }
        // Replaces the previous listener, so getLoginListener returns the latest login's listener.
        loginListener = new LoginListener(callback);
        // Uses SSO login when the SDK supports it and server-side login otherwise, with scope all
        // in both cases.
        if (isSsoSupported(activity)) {
            tencent.login(activity, "all", loginListener);
        } else {
            tencent.loginServerSide(activity, "all", loginListener);
        }
    }

    /**
     * Null until a login reaches the SDK call; logins that fail earlier leave the previous value.
     */
    public IUiListener getLoginListener() {
        return loginListener;
    }

    public IUiListener getShareListener() {
        return shareListener;
    }

    /**
     * Turns SDK login results into ShareAuthListener calls tagged with getPlatformType. A null
     * callback makes every result a no-op.
     */
    private class LoginListener implements IUiListener {

        private ShareAuthListener callback;

        public LoginListener(ShareAuthListener callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Object object) {
            if (callback == null) {
                return;
            }

            // A result that is not a JSONObject becomes ERROR_99702 and leaves the Tencent session
            // unchanged.
            if (!(object instanceof JSONObject)) {
                callback.onError(ShareError.createWithType(ShareErrorCode.ERROR_99702,
                        " result format error ", getPlatformType()));
                return;
            }
            try {
                JSONObject jsonObject = (JSONObject) object;
                // getString throws when a key is missing, which lands in the catch below as
                // ERROR_99702.
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                // The session token and open id are set only when all three values are non-empty,
                // but onAuthSuccess is still called when they are not.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(token, expires);
                    tencent.setOpenId(openId);
                }

                ShareAuthInfo authInfo = new ShareAuthInfo();

                // Only the access token is passed on, in the code field; expires_in and openid are
                // not.
                authInfo.code = token;
                callback.onAuthSuccess(getPlatformType(), authInfo);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(ShareError.createWithType(ShareErrorCode.ERROR_99702,
                        "parse result error.", getPlatformType()));
            }
        }

        @Override
        public void onError(UiError error) {
            if (callback == null) {
                return;
            }
            callback.onError(ShareError.createWithType(error.errorCode,
                    error.errorMessage, getPlatformType()));
        }

        @Override
        public void onCancel() {
            if (callback == null) {
                return;
            }
            // A cancelled login reaches the callback as onAuthCancel(1), not as an error.
            callback.onAuthCancel(getPlatformType());
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Relays one share's SDK result to its ShareListener. Success and error carry the share type
     * given at creation, TYPE_QQ or TYPE_QZONE. A null callback drops every result.
     */
    private class ShareUiListener implements IUiListener {

        private int type;
        private ShareListener callback;

        public ShareUiListener(ShareListener callback, int type) {
            this.callback = callback;
            this.type = type;
        }

        /**
         * A completed share reaches the callback as onSuccess with 1 (QQ) or 2 (Qzone).
         */
        @Override
        public void onComplete(Object object) {
            if (callback == null) {
                return;
            }
            callback.onSuccess(type);
        }

        @Override
        public void onError(UiError error) {
            if (callback == null) {
                return;
            }
            callback.onError(ShareError.createWithType(error.errorCode, error.errorMessage, type));
        }

        @Override
        public void onCancel() {
            if (callback == null) {
                return;
            }
            // Cancel carries no share type, unlike success and error.
            callback.onCancel();
        }

        @Override
        public void onWarning(int i) {

        }
    }
}
