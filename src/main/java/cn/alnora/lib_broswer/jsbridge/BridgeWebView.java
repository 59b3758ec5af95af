/*
 * Keeps a name-to-handler table and runs the handler that a page call names. It passes the
 * handler's answer back into the page as a call to WebViewJavascriptBridge._respond with the
 * call's id.
 */
package cn.alnora.lib_broswer.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name: the page's
 * WebViewJavascriptBridge.callHandler(name, data, callback) (set up by PageEventHandler) loads
 * jsbridge://call?handler=NAME&data=DATA&callback=ID, which PageEventHandler hands to dispatch.
 */
public class BridgeWebView extends WebView {

    static final String SCHEME = "jsbridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // Registering a name again replaces the earlier handler.
        handlers.put(name, handler);
    }

    /** Runs the named handler; a call to a handler that is not registered is dropped. */
    void dispatch(Uri call) {
        BridgeHandler handler = handlers.get(call.getQueryParameter("handler"));
        if (handler == null) {
            return;
        }
        String data = call.getQueryParameter("data");
        String callbackId = call.getQueryParameter("callback");
        // The handler may answer later or not at all; an answer is sent only if the page gave a
        // callback id.
        handler.handler(data == null ? "" : data, response -> {
            if (callbackId != null && !callbackId.isEmpty()) {
                // JSONObject.quote turns both strings into JavaScript string literals, so quotes
                // and line breaks in the answer stay inside the string.
                evaluateJavascript("WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(response) + ")", null);
            }
        });
    }
}
