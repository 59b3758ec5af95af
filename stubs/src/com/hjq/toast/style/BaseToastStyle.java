/*
 * Stand-in for the toast library's base style (not served by any registry), which the app extends.
 * b = y offset, c = gravity, d = text colour, g = corner radius, j = background
 * colour; k and l turn dp and sp into pixels.
 */
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

public class BaseToastStyle {
    private final Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    public int b() {
        return k(64);
    }

    public int c() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public int d() {
        return 0xFFFFFFFF;
    }

    public int g() {
        return k(4);
    }

    public int j() {
        return 0xCC000000;
    }

    public int getPaddingTop() {
        return k(12);
    }

    public float getTextSize() {
        return l(14);
    }

    protected int k(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected float l(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
