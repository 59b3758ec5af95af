package cn.alnora.basicres.adapter.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A convenient adapter to represents only an item with a layout.
 *
 * @param <T> the class of its items
 */
public abstract class SingleTypeAdapter<T> extends MultiTypeAdapter<T> {

    /**
     * Registers one delegate that matches every item. The view type count is therefore 1, and
     * every row uses layoutRes.
     */
    public SingleTypeAdapter(@NonNull Context context, final int layoutRes, @Nullable List<T> items) {
        super(context, items);
        addItemDelegate(new ItemDelegate<T>() {
            @Override
            public int getLayoutRes() {
                return layoutRes;
            }

            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull T item, int position) {
                // getView reaches the subclass's convert directly, because it overrides
                // MultiTypeAdapter.convert. This forward serves only calls made through the
                // delegate manager.
                SingleTypeAdapter.this.convert(holder, item, position);
            }

            @Override
            public boolean isForViewType(@NonNull T item, int position) {
                return true;
            }
        });
    }

    /**
     * called by these methods execution:
     * {@link MultiTypeAdapter#getView(int, View, ViewGroup)}
     *
     * @param holder the view holder
     * @param item   the item responding to the view holder and its position
     * @param position the position
     */
    @Override
    protected abstract void convert(@NonNull ViewHolder holder, @NonNull T item, int position);
}
