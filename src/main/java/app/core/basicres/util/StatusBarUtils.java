/*
 * Reads the system's status bar height from the platform dimension resource.
 */
package app.core.basicres.util;

import android.content.Context;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * The platform's status bar height in pixels, 0 where the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        // The dimen is found by name in the android package; getIdentifier gives 0 when the name
        // is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
