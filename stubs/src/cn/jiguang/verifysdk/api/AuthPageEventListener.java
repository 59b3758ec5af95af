// Stand-in for the JVerification one-click login SDK (cn.jiguang.verifysdk), an outside sign-in service
// that needs a mobile carrier: only the members the app calls. No carrier here, so the one-click
// check fails and the app falls back to its login page.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int code, String message);
}
