/*
 * Exposes one JavaScript-callable method that finishes the hosting activity.
 */
package cn.alnora.sso.config;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The SSO web pages' bridge, registered as window.SSOComponent: a page closes itself with
 * SSOComponent.close().
 */
public class LoginJsBridge {
    private final Activity activity;

    public LoginJsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        // JavaScript interface methods run on a WebView background thread, so finish is posted to
        // the UI thread.
        activity.runOnUiThread(activity::finish);
    }
}
