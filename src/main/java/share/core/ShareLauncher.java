/*
 * Builder-style entry point that shares one media item and reports the outcome to a ShareListener.
 * Callers set the media and listener, then either set a share type and call dispatch, or set a
 * list of types and call showPlatformDialog, where the user's pick sets the type and calls
 * dispatch. dispatch maps the type to a platform group, looks that group up in the ShareManager
 * singleton and hands off to the platform. The system type instead builds an Android share chooser
 * here.
 */
package share.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import share.annotation.PlatformGroup;
import share.annotation.ShareType;
import share.boot.ShareManager;
import share.constant.ShareErrorCode;
import app.share.dialog.ShareDialog2;
import share.media.ImageMedia;
import share.media.TextMedia;
import share.platform.Platform;

public class ShareLauncher {

    private Activity activity;
    private ShareMedia media;
    private ShareListener listener;
    /**
     * Set by setShareType or by the dialog's pick, and read by dispatch to choose the group.
     */
    private int shareType;

    private int platformGroup;
    /**
     * Share type codes whose dialog items are made visible in showPlatformDialog.
     */
    private List<Integer> platforms = new ArrayList<>();

    public ShareLauncher(Activity activity) {
        if (activity != null) {
            this.activity = new WeakReference<>(activity).get();
        }
    }

    /**
     * Builds an ACTION_SEND chooser. URL media sends its title, text and url joined by newlines as
     * plain text; for example, title A, text B and url u give "A\nB\nu". TextMedia sends its
     * summary, and ImageMedia sends a file Uri as image/jpeg. The URL test comes first, so a
     * TextMedia or ImageMedia with a non-empty url takes the URL branch.
     */
    private void shareByIntent() {
        final ShareMedia share = this.media;
        if (!(share instanceof BaseShareMedia)) {
            listener.onError(ShareError.createWithType(ShareErrorCode.ERROR_99603, " share type error ", shareType));
            return;
        }
        BaseShareMedia shareMedia = (BaseShareMedia) share;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (shareMedia.isUrlMedia()) {
            intent.putExtra(Intent.EXTRA_TEXT, shareMedia.getTitle() + "\n" + shareMedia.text + "\n" + shareMedia.toUrl());
            intent.setType("text/plain");
        } else if (shareMedia instanceof TextMedia) {
            intent.putExtra(Intent.EXTRA_TEXT, ((TextMedia) shareMedia).getSummary());
            intent.setType("text/plain");
        } else if (shareMedia instanceof ImageMedia) {
            ImageMedia image = (ImageMedia) shareMedia;
            // An image with no file cannot be sent as a stream, so it fails with 99603 before any
            // Uri is built.
            if (image.asFile() == null) {
                listener.onError(ShareError.createWithType(ShareErrorCode.ERROR_99603, " share type error ", shareType));
                return;
            }
            File file = image.asFile();
            Uri uri = cn.alnora.appboot.commonsdk.utils.FileUriUtils.getUriForFile(activity, file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/jpeg");
        } else {
            listener.onError(ShareError.createWithType(ShareErrorCode.ERROR_99603, " share type error ", shareType));
            return;
        }
        // onStart fires only after the chooser is launched. This path sends no onSuccess.
        intent = Intent.createChooser(intent, "please select app");
        activity.startActivity(intent);
        listener.onStart(shareType);
    }

    /**
     * 显示分享面板
     */
    public void showPlatformDialog() {
        // With no platforms set, the dialog is never shown and the listener receives no callback.
        if (platforms.size() == 0) {
            return;
        }
        ShareDialog2 dialog = new ShareDialog2(activity);
        for (int i = 0; i < platforms.size(); i++) {
            dialog.setItemVisible(platforms.get(i), true);
        }
        dialog.setShareListener(new ShareDialog2.ShareListener() {
            @Override
            public void onShare(int shareType) {
                // The picked type overwrites any earlier setShareType value before dispatch runs.
                ShareLauncher.this.shareType = shareType;
                ShareLauncher.this.dispatch();
            }

            @Override
            public void onCancel() {
                // setListener must be called before showing the dialog or dispatching, since every
                // outcome is reported through listener.
                listener.onCancel();
            }
        });
        dialog.show();
    }

    public ShareLauncher setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces the previous list. Duplicates are kept, and their item is set visible once per
     * occurrence.
     */
    public ShareLauncher setPlatforms(int... platforms) {
        this.platforms.clear();
        for (int i = 0; i < platforms.length; i++) {
            this.platforms.add(platforms[i]);
        }
        return this;
    }

    public ShareLauncher setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    /**
     * Dispatch share by shareType
     */
    public void dispatch() {
        // Example: TYPE_WECHAT_TIMELINE (4) maps to GROUP_WECHAT (2), and the platform stored
        // under key 2 receives the original type 4.
        switch (shareType) {
            case ShareType.TYPE_QQ:
            case ShareType.TYPE_QZONE:
                platformGroup = PlatformGroup.GROUP_QQ;
                break;
            case ShareType.TYPE_WECHAT:
            case ShareType.TYPE_WECHAT_TIMELINE:
            case ShareType.TYPE_WECHAT_FAVORITE:
                platformGroup = PlatformGroup.GROUP_WECHAT;
                break;
            case ShareType.TYPE_6:
                platformGroup = PlatformGroup.GROUP_3;
                break;
            case ShareType.TYPE_SYSTEM:
                // System sharing never consults ShareManager and returns here.
                shareByIntent();
                return;
            default:
                break;
        }
        // 这里处理无对应平台的异常
        final Platform platform = ShareManager.getInstance().getPlatform(platformGroup);
        // A missing platform is reported with the share type, not the group key, unlike
        // ShareManager.login.
        if (platform == null) {
            listener.onError(ShareError.createWithType(ShareErrorCode.ERROR_99508, " no match platform ", shareType));
            return;
        }
        // The platform receives the activity, the specific type, the media and the listener, and
        // any further callbacks come from it.
        platform.share(activity, shareType, media, listener);
    }

    public ShareLauncher setMedia(ShareMedia media) {
        this.media = media;
        return this;
    }
}
