/*
 * Holds the bridge's page-side script and the hooks that use it. onPageFinished injects the script
 * into a BridgeWebView. shouldOverrideUrlLoading catches the script's jsbridge navigations and
 * passes them to dispatch instead of loading them.
 */
package cn.alnora.lib_broswer.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The bridge's side of the page events: gives each loaded page WebViewJavascriptBridge, and takes
 * the page's jsbridge:// calls out of the page's navigation to the BridgeWebView's handlers.
 */
public class PageEventHandler {

    /**
     * The script defines the bridge only if the page has none and keeps each callback under an id
     * cb1, cb2 and so on. It sends each call by loading a hidden iframe whose address carries the
     * encoded name, data and id. _respond runs the callback for an id and forgets it.
     */
    private static final String BRIDGE_JS = "window.WebViewJavascriptBridge=window.WebViewJavascriptBridge||{"
            + "seq:0,callbacks:{},"
            + "callHandler:function(name,data,callback){var id='';"
            + "if(callback){id='cb'+(++this.seq);this.callbacks[id]=callback;}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + BridgeWebView.SCHEME + "://call?handler='+encodeURIComponent(name)"
            + "+'&data='+encodeURIComponent(data==null?'':data)+'&callback='+id;"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.remove();},0);},"
            + "_respond:function(id,data){var c=this.callbacks[id];delete this.callbacks[id];if(c)c(data);}};";

    /** The page's document does not exist yet; the bridge is set up when it has loaded. */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
        if (view instanceof BridgeWebView) {
            view.evaluateJavascript(BRIDGE_JS, null);
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request form defers to the string form, so both hooks share one rule.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!BridgeWebView.SCHEME.equals(uri.getScheme()) || !(view instanceof BridgeWebView)) {
            // Any other scheme, or a plain WebView, is left to load normally.
            return false;
        }
        ((BridgeWebView) view).dispatch(uri);
        // true stops the WebView from navigating to the jsbridge address.
        return true;
    }
}
