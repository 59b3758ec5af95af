/*
 * Reads the screen width from the system resources, so no Context is needed.
 */
package cn.alnora.lib_common.utils;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
