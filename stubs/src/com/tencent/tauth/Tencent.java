/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. It hands each
 * request on to the QQ app (package com.tencent.mobileqq) as an Intent started for a result, and
 * delivers what the QQ app sends back through onActivityResultData to the IUiListener. It makes
 * up no user, token or share result of its own.
 *
 * The Intent: action "com.tencent.tauth.action.<login|share_to_qq|share_to_qzone|publish_to_qzone>",
 * package com.tencent.mobileqq, extras "app_id", "scope" (login), the caller's share Bundle, and
 * "openid"/"access_token"/"expires_in" once a login has set them.
 * The answer: RESULT_OK with extra "response" (JSON text), or extras "error_code" (non-zero) and
 * "error_message"; any other result code is a cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;
    private final Context context;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * authority names the app's FileProvider; this stand-in hands local image paths on unchanged.
     */
    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        start(activity, "login", REQUEST_LOGIN, params, listener);
    }

    /**
     * Without the QQ app there is no one to ask: the request fails as the login does.
     */
    public void loginServerSide(Activity activity, String scope, IUiListener listener) {
        login(activity, scope, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "share_to_qq", REQUEST_QQ_SHARE, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "share_to_qzone", REQUEST_QZONE_SHARE, params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "publish_to_qzone", REQUEST_QZONE_SHARE, params, listener);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    private void start(Activity activity, String action, int requestCode, Bundle params, IUiListener listener) {
        if (!isSupportSSOLogin(activity)) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        Intent intent = new Intent("com.tencent.tauth.action." + action)
                .setPackage(QQ_PACKAGE)
                .putExtras(params)
                .putExtra("app_id", appId);
        if (openId != null) {
            // the session a login left, as the request's own
            intent.putExtra("openid", openId).putExtra("access_token", accessToken).putExtra("expires_in", expiresIn);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }

    /**
     * Hands the QQ app's answer to a request started by this class to the listener. Returns false
     * when there is no listener to hand it to.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("error_message"), null));
            return true;
        }
        String response = data.getStringExtra("response");
        try {
            listener.onComplete(new JSONObject(response == null ? "{}" : response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response is not JSON", response));
        }
        return true;
    }
}
