// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: the settings of the
// WebView that AgentWeb drives.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AbsAgentWebSettings {

    private WebSettings webSettings;

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    void bind(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
