/*
 * Immutable. The intent is null when no registered module had the route, as Navigator builds it.
 */
package cn.alnora.router.impl;

import android.content.Intent;

/**
 * One navigation: the route and the intent that starts its activity.
 */
public class RouterRequest {
    public final String url;
    public final Intent intent;

    RouterRequest(String url, Intent intent) {
        this.url = url;
        this.intent = intent;
    }
}
