/*
 * Detects scanned text that carries both a target= parameter and the @ssoScanLogin marker, and
 * pulls the target query parameter out of it. Both methods apply the same substring test, so
 * extractTarget returns a value only for strings that isScanLoginUrl accepts.
 */
package app.login.phone;

import android.net.Uri;
import android.text.TextUtils;

import app.core.basicres.util.Logger;

public class ScanLoginHelper {
    private static final String TAG = ScanLoginHelper.class.getSimpleName();
    private static final String SSO_TARGET_PREFIX = "target=";
    private static final String SSO_MARKER = "@ssoScanLogin";
    private static final String TARGET_PARAM = "target";
    private static final String URL_PARAM = "url";
    private static final String SRC_PARAM = "src";
    private static final String TOKEN_PARAM = "token";

    public static boolean isScanLoginUrl(String result) {
        Logger.log(TAG, " result : " + result);

        if (TextUtils.isEmpty(result)) {
            return false;
        }

        // 主判断逻辑：检查是否包含sso特征
        if (result.contains(SSO_TARGET_PREFIX) && result.contains(SSO_MARKER)) {
            return true;
        }

        return false;
    }

    public static String extractTarget(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }

        if (result.contains(SSO_TARGET_PREFIX) && result.contains(SSO_MARKER)) {
            Uri uri = Uri.parse(result);
            // Unlike the empty-string returns elsewhere, this can return null when target= appears
            // outside the parsed query string.
            return uri.getQueryParameter(TARGET_PARAM);
        }

        return "";
    }
}
