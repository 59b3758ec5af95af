package cn.alnora.basicres.adapter.base;

import androidx.annotation.NonNull;

/**
 * The interface to delegate item's building of ViewHolder
 *
 * @param <T> the class of item
 */
public interface ItemDelegate<T> {
    /**
     * Judge if the item is for current delegate with specified position
     *
     * @param item the item to check
     * @return true for is for current delegate
     */
    boolean isForViewType(@NonNull T item, int position);

    /**
     * The layout resource id of this item
     *
     * @return layout resource id
     */
    int getLayoutRes();

     /**
     * called by these methods execution:
     * {@link MultiTypeAdapter#getView(int, View, ViewGroup)}
     *
     * @param holder the view holder
     * @param item   the item responding to the view holder and its position
     * @param position the position
     */
    void convert(@NonNull ViewHolder holder, @NonNull T item, int position);
}
