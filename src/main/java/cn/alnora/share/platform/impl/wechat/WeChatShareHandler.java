/*
 * Sends share and login requests through the WeChat SDK and turns its responses into calls on this
 * library's listeners. share() stores the listener and picks a media-object builder by the runtime
 * type of the media. Each builder fills a WeChat media object and hands it to sendMediaMessage,
 * which attaches the title, text and thumbnail, maps the share type to a scene and sends the
 * request. login() stores the auth listener and a fresh random state and sends an auth request.
 * Responses come back through WeChatHandleActivity into onResp. onResp routes them by command
 * type, and an auth response only counts if its state matches the stored one.
 */
package cn.alnora.share.platform.impl.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.alnora.share.mvvm.model.entity.ShareAuthInfo;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import share.annotation.PlatformGroup;
import share.annotation.ShareType;
import share.constant.ShareErrorCode;
import share.core.BaseShareMedia;
import share.core.ShareAuthListener;
import share.core.ShareError;
import share.core.ShareListener;
import share.core.ShareMedia;
import share.boot.ShareManager;
import share.params.ShareConfig;
import share.media.AudioMedia;
import share.media.ImageMedia;
import share.media.MusicMedia;
import share.media.StructuredMedia;
import share.media.TextMedia;
import share.media.TextOnlyMedia;
import share.platform.Platform;

import java.io.File;
import java.security.SecureRandom;

/**
 * description: 微信API分享工具类
 */
public class WeChatShareHandler implements Platform {
    /**
     * Created in init and replaced by reinitApi; the share, login and intent paths all go through
     * it.
     */
    private IWXAPI api;

    private ShareConfig config;

    private ShareListener shareListener;

    /**
     * Auth listener set by login and cleared by destroy.
     */
    private ShareAuthListener callback;

    /**
     * Set by login and checked against the state echoed in the auth response. It is cleared once a
     * matching response arrives, so a second response with the same state is ignored.
     */
    private String authState;

    /**
     * Comma-separated scope string sent with every login request.
     */
    private static final String SCOPE_USER_INFO = "snsapi_userinfo,snsapi_friend,snsapi_message";

    public WeChatShareHandler(ShareConfig config) {
        this.config = config;
        // The config must be assigned first, because init reads the context, app id and debug flag
        // from it.
        init();
    }

    private String generateTransaction(String type) {
        // The type acts as a prefix before the current millisecond time. For example, "img" at
        // time 12345 gives "img12345", and a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    private String generateAuthState() {
        byte[] bytes = new byte[16];
        // Sixteen random bytes, each written as two lowercase hex digits, give a 32-character
        // state. For example, the byte -1 becomes "ff" and the byte 10 becomes "0a".
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean isWxFileProviderSupported(Context context) {
        // Compares the installed app's supported API level against a fixed threshold. The context
        // argument is not read.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    private String getFileUri(Context context, File file, String authority) {
        if (file == null || !file.exists()) {
            // Yields null when there is no file or the file does not exist, and the caller stores
            // that null as the image path.
            return null;
        }
        Uri uri;
        // A content URI is used only when the installed app passes the threshold, the device runs
        // Android N or later, and an authority is configured. Otherwise a plain file URI is built.
        if (isWxFileProviderSupported(context) && isNougatOrAbove()
                && !TextUtils.isEmpty(authority)) {
            uri = FileProvider.getUriForFile(context, authority, file);
            // The content URI is only readable by WeChat after this grant to its package.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri.toString();
    }

    private void handleAuthResp(SendAuth.Resp resp) {
        // Without a listener the response is dropped, and the stored state is left in place.
        if (callback == null) {
            return;
        }
        String expectedState = authState;
        // Covers a response for an earlier or foreign login, or one arriving after the state was
        // already used. Such a response is ignored silently.
        if (expectedState == null || !expectedState.equals(resp.state)) {
            return;
        }
        // The state is cleared before any listener call, so a listener that calls login again gets
        // a new state.
        authState = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareAuthInfo shareAuthInfo = new ShareAuthInfo();
                shareAuthInfo.code = resp.code;
                callback.onAuthSuccess(PlatformGroup.GROUP_WECHAT, shareAuthInfo);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onAuthCancel(PlatformGroup.GROUP_WECHAT);
                break;

            default:
                // Any other error code is passed through with the SDK's error string.
                callback.onError(ShareError.createWithType(resp.errCode, resp.errStr, PlatformGroup.GROUP_WECHAT));
                break;
        }
    }

    private void handleShareResp(SendMessageToWX.Resp resp) {
        // Share responses are not matched against a transaction. Each one goes to the most
        // recently stored listener.
        if (shareListener == null) {
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareListener.onSuccess(ShareType.TYPE_WECHAT);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareListener.onCancel();
                break;

            default:
                shareListener.onError(ShareError.createWithType(resp.errCode, resp.errStr, ShareType.TYPE_WECHAT));
                break;
        }
    }

    private void sendMediaMessage(WXMediaMessage.IMediaObject mediaObject, BaseShareMedia baseShareMedia, int shareType, String type) {
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = baseShareMedia.getTitle();
        message.description = baseShareMedia.getText();

        ImageMedia image = baseShareMedia.getImage();
        if (image != null) {
            // The thumbnail is attached only when the media carries an image, as raw bytes.
            message.thumbData = image.asBinary();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction(type);
        req.message = message;
        // The scene is derived from the same share type that was passed into share().
        req.scene = toWxScene(shareType);
        api.sendReq(req);
    }

    // 图片
    private void shareImage(int shareType, ImageMedia media) {
        // The application context is used for building and granting the file URI.
        Application application = ShareManager.getInstance().getApplication();
        WXImageObject wxImageObject = new WXImageObject();
        // Existence is checked through getFile, but the URI is built from asFile. When there is no
        // file, the image is sent as in-memory bytes.
        if (media.getFile() != null) {
            wxImageObject.imagePath = getFileUri(application, media.asFile(), config.authority);
        } else {
            wxImageObject.imageData = media.asBinary();
        }
        sendMediaMessage(wxImageObject, media, shareType, "img");
    }

    // 小程序
    private void shareMiniProgram(int shareType, StructuredMedia media) {
        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.webpageUrl = media.toUrl();
        wxMiniProgramObject.userName = media.getUserName();
        wxMiniProgramObject.path = media.getPath();
        wxMiniProgramObject.miniprogramType = media.getMiniprogramType();
        sendMediaMessage(wxMiniProgramObject, media, shareType, "miniProgram");
    }

    // 网站音乐
    private void shareMusic(int shareType, AudioMedia media) {
        WXMusicObject wxMusicObject = new WXMusicObject();
        wxMusicObject.musicUrl = media.toUrl();
        sendMediaMessage(wxMusicObject, media, shareType, "music");
    }

    // 文字
    private void shareText(int shareType, TextMedia media) {
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = media.getSummary();
        sendMediaMessage(wxTextObject, media, shareType, "text");
    }

    // 网站视频
    private void shareVideo(int shareType, MusicMedia media) {
        WXVideoObject wxVideoObject = new WXVideoObject();
        wxVideoObject.videoUrl = media.toUrl();
        sendMediaMessage(wxVideoObject, media, shareType, "video");
    }

    // Link（TextOnlyMedia)
    private void shareWebpage(int shareType, TextOnlyMedia media) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = media.toUrl();
        sendMediaMessage(wxWebpageObject, media, shareType, "webpage");
    }

    @Override
    public void init() {
        // The same creation and registration that reinitApi repeats.
        api = WXAPIFactory.createWXAPI(config.context, config.appId, config.debug);
        api.registerApp(config.appId);
    }

    @Override
    public ShareConfig getConfig() {
        return this.config;
    }

    @Override
    public void share(Activity activity, int shareType, ShareMedia media, ShareListener listener) {
        // The listener is stored before dispatch and kept until the next share call, because the
        // result arrives later through onResp.
        shareListener = listener;
        // The first matching instanceof branch wins, so the order matters if one media class
        // extends another.
        if (media instanceof TextMedia) {
            shareText(shareType, (TextMedia) media);
        } else if (media instanceof TextOnlyMedia) {
            shareWebpage(shareType, (TextOnlyMedia) media);
        } else if (media instanceof ImageMedia) {
            shareImage(shareType, (ImageMedia) media);
        } else if (media instanceof AudioMedia) {
            shareMusic(shareType, (AudioMedia) media);
        } else if (media instanceof MusicMedia) {
            shareVideo(shareType, (MusicMedia) media);
        } else if (media instanceof StructuredMedia) {
            shareMiniProgram(shareType, (StructuredMedia) media);
        } else {
            // An unknown media type is reported at once to the given listener, and nothing is
            // sent.
            listener.onError(ShareError.createWithType(ShareErrorCode.ERROR_99603, " share type error ", shareType));
        }
    }

    @Override
    public void destroy() {
        // Only the auth listener is released; the share listener and the pending state remain.
        callback = null;
    }

    @Override
    public int getPlatformType() {
        return PlatformGroup.GROUP_WECHAT;
    }

    @Override
    public void login(Activity activity, ShareAuthListener listener) {
        // When WeChat is missing, the error goes straight to the given listener. The listener is
        // not stored and no state is generated.
        if (!api.isWXAppInstalled()) {
            listener.onError(ShareError.createWithType(ShareErrorCode.ERROR_99000, " WX App is not installed ", getPlatformType()));
            return;
        }
        callback = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_USER_INFO;
        // Each login replaces the state, so a response to any earlier, still-pending login no
        // longer matches.
        authState = generateAuthState();
        req.state = authState;
        api.sendReq(req);
    }

    public void onReq(BaseReq baseReq) {

    }

    public void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        // The api is normally already set by the constructor's init, and this check skips parsing
        // when it is not.
        if (api != null) {
            api.handleIntent(intent, iwxapiEventHandler);
        }
    }

    public void reinitApi() {
        api = WXAPIFactory.createWXAPI(config.context, config.appId, config.debug);
        api.registerApp(config.appId);
    }

    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // The casts rely on the SDK pairing each command type with its response class.
                // Other types fall to the default branch and are ignored.
                handleAuthResp((SendAuth.Resp) baseResp);
                break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handleShareResp((SendMessageToWX.Resp) baseResp);
                break;

            default:
                break;
        }
    }

    // 3 -> 会话, 4 -> 朋友圈, 其余 -> 收藏
    private int toWxScene(int shareType) {
        switch (shareType) {
            case ShareType.TYPE_WECHAT:
                return SendMessageToWX.Req.WXSceneSession;
            case ShareType.TYPE_WECHAT_TIMELINE:
                return SendMessageToWX.Req.WXSceneTimeline;
            // An unrecognized share type sends to favorites instead of raising an error.
            default:
                return SendMessageToWX.Req.WXSceneFavorite;
        }
    }

}
