/*
 * Static factory only: the private constructor blocks instances, and each with call returns a
 * fresh Navigator.
 */
package cn.alnora.router.impl;

import android.app.Activity;

/**
 * Entry point: Router.with(activity).host("sso").path("login_temp_skip")...forwardForResult(cb).
 */
public final class Router {
    private Router() {
    }

    public static Navigator with(Activity activity) {
        return new Navigator(activity);
    }
}
