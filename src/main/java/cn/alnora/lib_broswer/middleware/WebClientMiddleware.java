package cn.alnora.lib_broswer.middleware;

import com.just.agentweb.MiddlewareWebClientBase;

/** The browser pages' web-client middleware; pages override the events they handle. */
public class WebClientMiddleware extends MiddlewareWebClientBase {
}
