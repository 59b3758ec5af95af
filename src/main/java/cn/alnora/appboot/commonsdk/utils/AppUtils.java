/*
 * Reads the app label through the package manager, so a label that is a string resource comes back
 * localized.
 */
package cn.alnora.appboot.commonsdk.utils;

import android.content.Context;

/**
 * The app's label from its manifest.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
