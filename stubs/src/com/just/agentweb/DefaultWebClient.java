// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: the last client of
// AgentWeb's chain. Web pages go to the page's own client; links of other schemes open another
// app (asked first with ASK) or, with no app for them and interceptUnkownUrl, are dropped.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class DefaultWebClient extends MiddlewareWebClientBase {

    public enum OpenOtherPageWays { DIRECT, ASK, DISALLOW }

    private final Activity activity;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;
    private final Runnable onMainFrameError;

    DefaultWebClient(Activity activity, android.webkit.WebViewClient client, OpenOtherPageWays ways,
                     boolean interceptUnknownUrl, Runnable onMainFrameError) {
        this.activity = activity;
        this.ways = ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.onMainFrameError = onMainFrameError;
        setNext(client);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) onMainFrameError.run();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return isWeb(request.getUrl()) ? super.shouldOverrideUrlLoading(view, request) : openOtherApp(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return isWeb(Uri.parse(url)) ? super.shouldOverrideUrlLoading(view, url) : openOtherApp(Uri.parse(url));
    }

    private static boolean isWeb(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || scheme.matches("https?|file|about|data|javascript");
    }

    private boolean openOtherApp(Uri uri) {
        // This stub turns every non-web link into a plain ACTION_VIEW Intent, so intent: links are
        // not parsed as intents; AgentWeb parses them with Intent.parseUri first.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) return interceptUnknownUrl;
        if (ways == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity).setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", (dialog, which) -> activity.startActivity(intent))
                    .setNegativeButton("取消", null).show();
        } else if (ways == OpenOtherPageWays.DIRECT) {
            activity.startActivity(intent);
        }
        return true;
    }
}
