// Stand-in for the JVerification one-click login SDK (cn.jiguang.verifysdk), an outside sign-in service
// that needs a mobile carrier: only the members the app calls. No carrier here, so the one-click
// check fails and the app falls back to its login page.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {
    /** The SDK's code for a failed one-click login. */
    public static final int CODE_NO_CARRIER = 6001;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Whether a carrier can verify this phone's number: never here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    /** Reports the failure at once: there is no carrier to ask. */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        listener.onResult(CODE_NO_CARRIER, "no carrier network", null);
    }

    public static void dismissLoginAuthActivity() {
    }
}
