/*
 * Resolves one attribute through the theme; an unset attribute yields colour 0, and the TypedArray
 * is recycled even when getColor throws.
 */
package cn.alnora.appboot.commonsdk.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Colours that the context's theme gives its attributes.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
