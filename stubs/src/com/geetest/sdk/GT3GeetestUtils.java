// Stand-in for the Geetest slide-captcha SDK, an outside captcha service: only the members that
// app.sso.ui.GeetestVerifier calls. No captcha service is reached here, so a slide captcha closes
// unanswered (the SSO server answers 3100 first, which sends the app to its image captcha).
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {

    public interface Listener {
        /** The answer as JSON: geetest_challenge, geetest_validate, geetest_seccode. */
        void onResult(String json);

        void onClosed();
    }

    public GT3GeetestUtils(Context context) {
    }

    /** Shows the slide captcha for the server's register data. */
    public void showCaptcha(String registerData, Listener listener) {
        listener.onClosed();
    }

    public void dismiss() {
    }

    public void changeDialogLayout() {
    }

    public void destroy() {
    }
}
