/*
 * Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize). A share is handed on as an
 * ACTION_SEND Intent (the page's title, description and link) to the platform's app, started for a
 * result; that app's answer, given to onActivityResult, ends the share (RESULT_OK: onResult, else
 * onCancel). Without the platform's app the share ends in onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class UMShareAPI {
    public static final int REQUEST_SHARE = 10103;

    private static UMShareAPI instance;

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        UMWeb web = action.getWeb();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setPackage(platform.getAppPackage())
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                .putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.toUrl());
        if (activity.getPackageManager().resolveActivity(send, 0) == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform + ": app not installed"));
            }
            return;
        }
        pendingPlatform = platform;
        pendingListener = listener;
        if (listener != null) {
            listener.onStart(platform);
        }
        activity.startActivityForResult(send, REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pendingPlatform == null) {
            return;
        }
        UMShareListener listener = pendingListener;
        SHARE_MEDIA platform = pendingPlatform;
        pendingListener = null;
        pendingPlatform = null;
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }
}
