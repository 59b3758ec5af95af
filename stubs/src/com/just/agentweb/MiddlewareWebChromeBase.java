// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: the base type of a
// chrome-client middleware.
package com.just.agentweb;

public class MiddlewareWebChromeBase extends WebChromeClient {
}
