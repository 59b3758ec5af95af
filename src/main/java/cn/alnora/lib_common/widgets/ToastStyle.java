/*
 * Sets the toast library's base styling to fixed values: bottom gravity 24 dp from the edge, 8 dp
 * corners, 16 dp top padding, 14 sp text, mostly opaque white text on a half-transparent black
 * background. The dp and sp values are converted with helpers from the base class.
 */
package cn.alnora.lib_common.widgets;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.style.BaseToastStyle;

/**
 * Passed to the toast library's init by ToastUtils.init; every override returns a fixed value.
 */
public class ToastStyle extends BaseToastStyle {

    public ToastStyle(Context context) {
        super(context);
    }

    @Override
    public int getYOffset() {
        return dp2px(24);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getTextColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public int getBackgroundColor() {
        return 0x88000000;
    }
}
