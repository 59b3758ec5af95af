/*
 * Holds a dialog's content view and caches its child views by id behind weak references. The
 * content comes either from inflating a layout id or from the no-argument constructor followed by
 * setContentView. findView checks the cache first, falls back to findViewById and caches hits.
 * setText and setOnClickListener do nothing for ids with no matching view.
 */
package cn.alnora.lib_common.widgets.common_dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DialogViewHolder {
    private static final String TAG = DialogViewHolder.class.getSimpleName().toString();
    private View contentView;
    private SparseArray<WeakReference<View>> viewCache;

    public DialogViewHolder(Context context, int layoutResId) {
        // Inflated with no parent, so layout_ attributes on the layout's root are not resolved
        // against a container.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        }
    }

    public DialogViewHolder() {
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findView(int viewId) {
        WeakReference<View> viewReference = viewCache.get(viewId);
        View view = null;
        if (viewReference != null) {
            view = viewReference.get();
        }
        // A cleared reference or a miss searches the tree again. Misses are not cached, so they
        // are searched again on every call.
        if (view == null) {
            view = contentView.findViewById(viewId);
            if (view != null) {
                viewCache.put(viewId, new WeakReference<>(view));
            }
        }
        // Unchecked cast: asking for the wrong type, such as setText on a non-TextView id, throws
        // ClassCastException at the caller.
        return (T) view;
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
