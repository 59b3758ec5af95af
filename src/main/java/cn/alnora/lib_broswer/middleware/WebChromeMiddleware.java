package cn.alnora.lib_broswer.middleware;

import com.just.agentweb.MiddlewareWebChromeBase;

/** The browser pages' chrome-client middleware; pages override the events they handle. */
public class WebChromeMiddleware extends MiddlewareWebChromeBase {
}
