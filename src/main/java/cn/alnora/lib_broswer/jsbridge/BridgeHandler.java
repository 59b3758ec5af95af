/*
 * Called by BridgeWebView.dispatch, which passes an empty string for absent data.
 */
package cn.alnora.lib_broswer.jsbridge;

/** A native handler that the page calls by name; function answers the page's callback. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
