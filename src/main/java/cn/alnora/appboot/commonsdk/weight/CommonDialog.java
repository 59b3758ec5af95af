/*
 * Wraps an Android Dialog around one inflated layout; the setters write into that layout and
 * return this for chaining, while show, isShowing and dismiss pass straight through to the Dialog.
 */
package cn.alnora.appboot.commonsdk.weight;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lib.base.boot.res.R;

/**
 * A title, a message and confirm / cancel buttons, or a caller's own view. Each button closes the
 * dialog; confirm then runs the listener.
 */
public class CommonDialog {
    private final Dialog dialog;
    private final View root;
    private View.OnClickListener confirmListener;

    public CommonDialog(Activity activity) {
        dialog = new Dialog(activity);
        // Inflated without a parent, so the root's own layout params are dropped before
        // setContentView sizes it.
        root = LayoutInflater.from(activity).inflate(R.layout.comm_boot_dialog_common, null);
        dialog.setContentView(root);
        root.findViewById(R.id.bt_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        // Closing first means the listener runs with this dialog already dismissed.
        root.findViewById(R.id.bt_dialog_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
    }

    public CommonDialog setTitle(int title) {
        ((TextView) root.findViewById(R.id.tv_dialog_title)).setText(title);
        return this;
    }

    public CommonDialog setMessage(int message) {
        ((TextView) root.findViewById(R.id.tv_dialog_message)).setText(message);
        return this;
    }

    /**
     * Alias of setMessage.
     */
    public CommonDialog setContent(int content) {
        return setMessage(content);
    }

    public CommonDialog setConfirmText(int text) {
        ((TextView) root.findViewById(R.id.bt_dialog_confirm)).setText(text);
        return this;
    }

    public CommonDialog setCancelText(int text) {
        ((TextView) root.findViewById(R.id.bt_dialog_cancel)).setText(text);
        return this;
    }

    /** Hides the cancel button. */
    public CommonDialog singleButton() {
        // The confirm button remains, so the dialog then closes by confirm or, while it is
        // cancelable, by the back key.
        root.findViewById(R.id.bt_dialog_cancel).setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setNotCancelable() {
        // After this, back presses and outside touches no longer close the dialog; only the
        // buttons or dismiss do.
        dialog.setCancelable(false);
        return this;
    }

    /**
     * Only returns this; show alone is enough to display the dialog.
     */
    public CommonDialog create() {
        return this;
    }

    public CommonDialog setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /** Replaces the whole content with the caller's view. */
    public void setContentView(View view) {
        // After this the built-in title, message and buttons are off screen, and the setters still
        // write to that unshown layout.
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
