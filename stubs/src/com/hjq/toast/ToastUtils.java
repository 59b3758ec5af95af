/*
 * Stand-in for the toast library's ToastUtils (not served by any registry): init(application,
 * style), setGravity(gravity, x, y), setView(view) and show(text). It shows real
 * android.widget.Toast objects.
 */
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BaseToastStyle;

public final class ToastUtils {
    private static Context application;
    private static BaseToastStyle style;
    private static View view;
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
    }

    public static void init(Context app, BaseToastStyle toastStyle) {
        application = app.getApplicationContext();
        style = toastStyle;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    /** Later toasts show in this view, their text in its android.R.id.message. */
    public static void setView(View toastView) {
        view = toastView;
    }

    public static void show(Object text) {
        if (application == null) {
            throw new IllegalStateException("call init first");
        }
        CharSequence message = String.valueOf(text);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(message));
        }
    }

    private static void showNow(CharSequence message) {
        Toast toast = new Toast(application);
        View content = view;
        if (content == null) {
            TextView textView = new TextView(application);
            textView.setTextColor(style.getTextColor());
            textView.setBackgroundColor(style.getBackgroundColor());
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            textView.setPadding(style.getPaddingTop(), style.getPaddingTop(), style.getPaddingTop(), style.getPaddingTop());
            content = textView;
        }
        View messageView = content.findViewById(android.R.id.message);
        if (messageView instanceof TextView) {
            ((TextView) messageView).setText(message);
        } else if (content instanceof TextView) {
            ((TextView) content).setText(message);
        }
        if (content.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) content.getParent()).removeView(content);
        }
        toast.setView(content);
        toast.setDuration(message.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        } else {
            toast.setGravity(style.getGravity(), 0, style.getYOffset());
        }
        toast.show();
    }
}
