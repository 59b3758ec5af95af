// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: the WebViewClient type
// that pages hand to AgentWeb.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
