/*
 * Picks a view type for each item by scanning the delegates in ascending key order, since
 * SparseArray keeps its keys sorted, and binds through the delegate stored under that type.
 * DEFAULT_VIEW_TYPE is the largest possible key, and the scan skips it, so it answers only for
 * items no other delegate takes.
 */
package cn.alnora.basicres.adapter.baserecycler;

import android.util.SparseArray;

import androidx.annotation.NonNull;

/**
 * The delegates of an adapter keyed by view type. An item gets the first delegate (by view type)
 * that takes it, else the default delegate.
 */
public class ItemViewDelegateManager<T> {
    /** The view type of the default delegate. */
    public static final int DEFAULT_VIEW_TYPE = Integer.MAX_VALUE;

    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();

    public int getDelegateCount() {
        return delegates.size();
    }

    public void addDelegate(int viewType, @NonNull ItemViewDelegate<T> delegate) {
        // A second delegate under the same view type replaces the first.
        delegates.put(viewType, delegate);
    }

    /**
     * Registers the delegate for the items that no other delegate takes.
     */
    public void addDefaultDelegate(@NonNull ItemViewDelegate<T> delegate) {
        delegates.put(DEFAULT_VIEW_TYPE, delegate);
    }

    public ItemViewDelegate<T> getDelegate(int viewType) {
        // Returns null for a view type that has no delegate.
        return delegates.get(viewType);
    }

    public int getItemViewType(@NonNull T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.keyAt(i) != DEFAULT_VIEW_TYPE && delegates.valueAt(i).isForViewType(item, position)) {
                // Example: delegates at types 1 and 5 that both take an item give type 1.
                return delegates.keyAt(i);
            }
        }
        if (delegates.get(DEFAULT_VIEW_TYPE) == null) {
            throw new IllegalStateException("No delegate takes the item at position " + position);
        }
        return DEFAULT_VIEW_TYPE;
    }

    public void convert(@NonNull BaseViewHolder holder, @NonNull T item, int position) {
        delegates.get(getItemViewType(item, position)).convert(holder, item, position);
    }
}
