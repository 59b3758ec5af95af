/*
 * Each implementation answers through isForViewType whether it handles an item, and convert then
 * fills that row's holder.
 */
package cn.alnora.basicres.adapter.baserecycler;

import androidx.annotation.NonNull;

/**
 * Builds one kind of row of a BaseRecyclerAdapter: its layout, which items it takes and how it
 * binds them.
 */
public interface ItemViewDelegate<T> {
    int getItemLayoutId();

    boolean isForViewType(@NonNull T item, int position);

    void convert(@NonNull BaseViewHolder holder, @NonNull T item, int position);
}
