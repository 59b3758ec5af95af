package cn.alnora.lib_common.widgets;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.style.BaseToastStyle;

/**
 * Passed to the toast library's ToastUtils.j by ToastUtils.init; every override returns a fixed value.
 */
public class ToastStyle extends BaseToastStyle {

    public ToastStyle(Context context) {
        super(context);
    }

    @Override
    public int b() {
        return k(24);
    }

    @Override
    public int g() {
        return k(8);
    }

    @Override
    public int getPaddingTop() {
        return k(16);
    }

    @Override
    public float getTextSize() {
        return l(14);
    }

    @Override
    public int c() {
        return Gravity.BOTTOM;
    }

    @Override
    public int d() {
        // ARGB color ints; the top byte is alpha.
        return 0xEEFFFFFF;
    }

    @Override
    public int j() {
        return 0x88000000;
    }
}
