/*
 * Stand-in for the toast library's base style (not served by any registry), which the app extends;
 * dp2px and sp2px turn dp and sp into pixels.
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

    public int getYOffset() {
        return dp2px(64);
    }

    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    public int getCornerRadius() {
        return dp2px(4);
    }

    public int getBackgroundColor() {
        return 0xCC000000;
    }

    public int getPaddingTop() {
        return dp2px(12);
    }

    public float getTextSize() {
        return sp2px(14);
    }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
