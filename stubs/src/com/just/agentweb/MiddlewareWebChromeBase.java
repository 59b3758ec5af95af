// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: a chrome-client
// middleware; what a subclass leaves to super goes on to the next client in AgentWeb's chain.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Forwards only progress and title; AgentWeb's forwards every callback.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private android.webkit.WebChromeClient next;

    void setNext(android.webkit.WebChromeClient next) {
        this.next = next;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) next.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (next != null) next.onReceivedTitle(view, title);
    }
}
