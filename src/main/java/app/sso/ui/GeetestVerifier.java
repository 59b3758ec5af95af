/*
 * Wraps one captcha helper, made for the given activity, and relays its outcome to the page's
 * single listener.
 */
package app.sso.ui;

import android.app.Activity;
import android.content.res.Configuration;

import com.geetest.sdk.GT3GeetestUtils;

/**
 * The slide captcha step of the SSO pages. startCustomVerify asks the page for the session's
 * register data (onButtonClick, which loads it from the SSO server); the page hands it to
 * startVerify, or null to end the check, and the captcha's answer comes back as onDialogResult.
 */
public class GeetestVerifier {

    public interface GeetestListener {
        void onButtonClick();

        void onDialogResult(String result);
    }

    private final GT3GeetestUtils captcha;
    private final GeetestListener listener;

    public GeetestVerifier(Activity activity, GeetestListener listener) {
        this.captcha = new GT3GeetestUtils(activity);
        this.listener = listener;
    }

    public void startCustomVerify() {
        listener.onButtonClick();
    }

    public void startVerify(String registerData) {
        // Null register data ends the check here: no captcha is shown and the listener hears
        // nothing more.
        if (registerData == null) {
            return;
        }
        captcha.showCaptcha(registerData, new GT3GeetestUtils.Listener() {
            @Override
            public void onResult(String json) {
                listener.onDialogResult(json);
            }

            // Closing the captcha without an answer is ignored, so onDialogResult is the only
            // outcome the page receives.
            @Override
            public void onClosed() {
            }
        });
    }

    public void dismiss() {
        captcha.dismiss();
    }

    /**
     * newConfig is not read; every configuration change just asks the captcha to lay out its
     * dialog again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        captcha.changeDialogLayout();
    }

    /**
     * Releases the captcha helper that the constructor made for the activity.
     */
    public void destroy() {
        captcha.destroy();
    }
}
