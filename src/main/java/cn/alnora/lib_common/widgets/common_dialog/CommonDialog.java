/*
 * Builds dialogs from settings that a Builder collects into a shared
 * DialogController.DialogParams. create constructs the dialog, whose constructor binds a
 * DialogController to the dialog's window, then calls params.apply to set the content, texts,
 * click listeners, gravity, animation and size. After that, the cancel, dismiss and key listeners
 * are attached. getView, setText and setClickListener on a dialog go through the controller to the
 * view holder that apply installed. A Builder can be reused: each create or show makes a new
 * dialog and applies the same params again.
 */
package cn.alnora.lib_common.widgets.common_dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import cn.alnora.lib_common.R;

/**
 * 通用Dialog，
 * 通过builder设置View.OnClickListener & Text
 */
public class CommonDialog extends AppCompatDialog {

    private static final String TAG = CommonDialog.class.getSimpleName();
    /**
     * Created in the constructor. Its view holder is installed by params.apply in Builder.create,
     * which is the only path that constructs a dialog.
     */
    private DialogController controller;

    private CommonDialog(@NonNull Context context) {
        this(context, 0);
    }

    private CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The window exists once the superclass constructor has run, so the controller is bound to
        // it here.
        controller = new DialogController(this, getWindow());
    }

    public static class Builder {
        private int themeResId;
        private DialogController.DialogParams params;
        private OnButtonClickListener buttonListener;

        /**
         * Uses the library's R.style.Dialog theme.
         */
        public Builder(@NonNull Context context) {
            this(context, R.style.Dialog);
        }

        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            params = new DialogController.DialogParams(context, themeResId);
            this.themeResId = themeResId;
        }

        public Builder setAnimations(int animationsRes) {
            params.animationsRes = animationsRes;
            return this;
        }

        public Builder setBottomAnimation() {
            // Changes only the animation; gravity stays as before, unlike setFromBottom.
            params.animationsRes = R.style.dialog_from_bottom_anim;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(params.context, params.themeResId);
            // apply throws IllegalArgumentException if neither content setter was called.
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // When cancelable is false, nothing here enables cancel on an outside touch.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Passed through even when null, which leaves the dialog with no cancel or dismiss
            // listener.
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            // A key listener is set only when one was given.
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        public Builder setFullWidth() {
            // Width already defaults to MATCH_PARENT, so this matters mainly after setSize.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setButton(int viewId, final OnButtonClickListener listener) {
            this.buttonListener = listener;
            // Stored under viewId, so a later setButton or setOnClickListener for the same id
            // replaces it. The wrapper also hands the builder's params to the listener.
            params.clickListeners.put(viewId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(params, v);
                }
            });
            return this;
        }

        public Builder setContentView(int layoutResId) {
            // Each content setter clears the other source, so the last call decides the content.
            params.customView = null;
            params.layoutResId = layoutResId;
            return this;
        }

        public Builder setContentView(View view) {
            params.customView = view;
            params.layoutResId = 0;
            return this;
        }

        /**
         * 返回键和点击外部区域会触发onCancel
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            params.clickListeners.put(viewId, listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            params.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            // Keyed by view id, and a repeated id replaces the earlier text. apply skips any id
            // that is not found in the content.
            params.texts.put(viewId, text);
            return this;
        }

        /**
         * Takes pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            // Every show call creates and shows a new dialog.
            dialog.show();
            return dialog;
        }

        public Builder setFromBottom(boolean fromBottom) {
            // Gravity becomes BOTTOM whatever the flag; the flag only decides whether the bottom
            // slide animation is set.
            if (fromBottom) {
                params.animationsRes = R.style.dialog_from_bottom_anim;
            }
            params.gravity = Gravity.BOTTOM;
            return this;
        }

        public Builder setFromTop(boolean fromTop) {
            // Gravity becomes TOP whatever the flag; the flag only decides whether the top slide
            // animation is set.
            if (fromTop) {
                params.animationsRes = R.style.dialog_from_top_anim;
            }
            params.gravity = Gravity.TOP;
            return this;
        }
    }

    /**
     * Returns null when the content has no view with this id.
     */
    public View getView(int viewId) {
        return controller.getView(viewId);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        controller.setOnClickListener(viewId, listener);
    }

    public void setText(int viewId, CharSequence text) {
        controller.setText(viewId, text);
    }

    /**
     * Called with the builder's shared params as well as the clicked view.
     */
    public interface OnButtonClickListener {
        void onClick(DialogController.DialogParams params, View view);
    }
}
