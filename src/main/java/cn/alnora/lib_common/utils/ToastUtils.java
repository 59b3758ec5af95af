/*
 * Shows typed toasts through the com.hjq.toast library and picks a layout for each type. init must
 * run first: it keeps the application context used for inflating and installs ToastStyle as the
 * library's base style. Each show call inflates a new layout, centers it, installs it as the
 * library's view and then shows the message. Success and error get the centered layout with an
 * icon; warning and info get the custom layout with the icon hidden. The static view fields always
 * refer to the most recent toast.
 */
package cn.alnora.lib_common.utils;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alnora.lib_common.R;
import cn.alnora.lib_common.widgets.ToastStyle;

/**
 * Toast 工具类，成功/错误类型带图标居中显示
 */
public class ToastUtils {

    private static Context appContext;
    private static View toastView;
    private static ImageView iconView;
    private static LinearLayout toastLayout;

    private static ToastStyle style;

    /**
     * Type codes are compared only for equality inside show.
     */
    private static final int SUCCESS = 546;
    private static final int ERROR = 819;
    private static final int WARNING = 1092;
    private static final int INFO = 1365;


    private static void show(Object message, int type) {
        // Only success and error use the centered layout that carries an icon.
        if (type == SUCCESS || type == ERROR) {
            toastView = View.inflate(appContext, R.layout.toast_center_view, null);
        } else {
            toastView = View.inflate(appContext, R.layout.toast_custom_view, null);
        }
        // Applied on every typed toast, so each one is centered.
        com.hjq.toast.ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        iconView = toastView.findViewById(R.id.iv_toast);
        toastLayout = toastView.findViewById(R.id.ll_toast);
        // The freshly inflated layout is installed before show, so this message appears in it.
        com.hjq.toast.ToastUtils.setView(toastView);
        if (type == SUCCESS) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.xtoast_success);
        } else if (type == ERROR) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.xtoast_error);
        } else {
            // Warning and info have no icon, and only these two set the bg_toast background.
            iconView.setVisibility(View.GONE);
            toastLayout.setBackgroundResource(R.drawable.bg_toast);
        }
        com.hjq.toast.ToastUtils.show(message);
    }

    /**
     * Throws IllegalArgumentException when the view has no TextView with the id
     * android.R.id.message.
     */
    private static TextView findMessageView(View view) {
        if (view.findViewById(android.R.id.message) instanceof TextView) {
            return view.findViewById(android.R.id.message);
        }
        throw new IllegalArgumentException("The layout must contain a TextView");
    }

    /**
     * Needs to run before any show call, because show inflates its layouts with appContext.
     */
    public static void init(Application context) {
        appContext = context;
        style = new ToastStyle(appContext);
        com.hjq.toast.ToastUtils.init(appContext, style);
    }

    /**
     * Installs the caller's view as it is, with no gravity change.
     */
    public static void showCustomView(View view, Object message) {
        com.hjq.toast.ToastUtils.setView(view);
        com.hjq.toast.ToastUtils.show(message);
    }

    public static void showError(String message) {
        show(message, ERROR);
    }

    public static void showInfo(String message) {
        show(message, INFO);
    }

    public static void showSuccess(String message) {
        show(message, SUCCESS);
    }

    public static void showWarning(String message) {
        show(message, WARNING);
    }
}
