// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: cookie helpers over
// the platform CookieManager.
package com.just.agentweb;

import android.webkit.CookieManager;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** Sets each "name=value" pair of a cookie header string for the url. */
    public static void syncCookie(String url, String cookies) {
        CookieManager manager = CookieManager.getInstance();
        for (String cookie : cookies.split(";")) {
            if (!cookie.trim().isEmpty()) manager.setCookie(url, cookie.trim());
        }
        manager.flush();
    }

    public static void removeAllCookies() {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }
}
