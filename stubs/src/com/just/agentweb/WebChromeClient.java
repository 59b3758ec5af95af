// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: the WebChromeClient
// type that pages hand to AgentWeb.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
