/*
 * Ties a CommonDialog to its window and to the view holder that DialogParams.apply installs. View
 * lookups, text and click calls all delegate to that holder, so they work only after apply.
 * DialogParams is a mutable set of settings that CommonDialog.Builder fills. apply turns it into
 * dialog content, then texts and click listeners, then window gravity, animation and size, in that
 * order.
 */
package cn.alnora.lib_common.widgets.common_dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogController {
    private static final String TAG = "DialogController";
    private CommonDialog dialog;
    private DialogViewHolder viewHolder;
    private Window window;

    public DialogController(CommonDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    /**
     * Throws NullPointerException if apply has not yet installed a view holder.
     */
    public View getView(int viewId) {
        return viewHolder.findView(viewId);
    }

    public Window getWindow() {
        return window;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        viewHolder.setOnClickListener(viewId, listener);
    }

    /**
     * Private, but the nested DialogParams can still call it, and apply is its only caller.
     */
    private void setViewHolder(DialogViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void setText(int viewId, CharSequence text) {
        viewHolder.setText(viewId, text);
    }

    public static class DialogParams {
        public Context context;
        public int themeResId;
        /**
         * Set to true in the constructor, so a dialog is cancelable unless the builder turns it
         * off.
         */
        public boolean cancelable;
        public DialogInterface.OnKeyListener onKeyListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public LayoutInflater inflater;
        /**
         * 0 means no layout; setContentView(View) resets it to 0.
         */
        public int layoutResId;
        public View customView;
        public SparseArray<CharSequence> texts = new SparseArray<>();
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        /**
         * The default window is full width and as tall as its content.
         */
        public int width = WindowManager.LayoutParams.MATCH_PARENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * 0 keeps the animations of the theme.
         */
        public int animationsRes = 0;
        public int gravity = Gravity.CENTER;

        public DialogParams(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            this.cancelable = true;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 设置参数
         */
        public void apply(DialogController controller) {
            // A layout id is inflated afresh on each apply; customView is used only without one.
            DialogViewHolder viewHolder = null;
            if (layoutResId != 0) {
                viewHolder = new DialogViewHolder(context, layoutResId);
            }

            if (customView != null && viewHolder == null) {
                viewHolder = new DialogViewHolder();
                viewHolder.setContentView(customView);
            } else if (viewHolder != null) {
                // Stores the inflated view back in params; a later apply inflates the layout again.
                customView = viewHolder.getContentView();
            }
            // The holder is stored before the null check, so a failed apply leaves the controller
            // with a null holder.
            controller.setViewHolder(viewHolder);
            // Reached only when neither layoutResId nor customView is set.
            if (viewHolder == null) {
                throw new IllegalArgumentException("请调用 setContentView 设置布局！");
            }
            // The content view goes onto the dialog before texts and listeners are applied to the
            // same holder.
            controller.getDialog().setContentView(viewHolder.getContentView());

            // Each text is looked up by id in the content. Ids that are not found are skipped
            // without error.
            for (int i = 0; i < texts.size(); i++) {
                controller.setText(texts.keyAt(i), texts.valueAt(i));
            }
            // Listeners are registered the same way, and ids that are not found are skipped.
            for (int i = 0; i < clickListeners.size(); i++) {
                controller.setOnClickListener(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }

            Window window = controller.getWindow();
            window.setGravity(gravity);
            if (animationsRes != 0) {
                window.setWindowAnimations(animationsRes);
            }
            // The window attributes are read, changed and written back with setAttributes so the
            // new size takes effect.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
