/*
 * Carries one string answer from a native handler to the waiting page callback.
 */
package cn.alnora.lib_broswer.jsbridge;

/** Sends a handler's answer back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
