/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core). On its first show the popup inflates
 * getImplLayoutId() into itself and runs onCreate; it is shown in a full-screen translucent Dialog,
 * centred or at the bottom.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout {
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private SimpleCallback callback;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setup(boolean dismissOnBackPressed, boolean dismissOnTouchOutside, SimpleCallback callback) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.callback = callback;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the popup sits on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Runs once, after the layout is inflated. */
    protected void onCreate() {
    }

    /**
     * Shows and hides at once with no animation, unlike XPopup, which animates the popup and its
     * dim backdrop.
     */
    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
            FrameLayout backdrop = new FrameLayout(getContext());
            backdrop.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
            boolean bottom = getPopupGravity() == Gravity.BOTTOM;
            backdrop.addView(this, new FrameLayout.LayoutParams(bottom ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getPopupGravity()));
            backdrop.setOnClickListener(v -> {
                if (dismissOnTouchOutside) {
                    dismiss();
                }
            });
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(backdrop);
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setOnDismissListener(d -> {
                if (callback != null) {
                    callback.onDismiss(this);
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
            if (callback != null) {
                callback.onShow(this);
            }
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }
}
