/*
 * Turns each item into a view type by asking the registered delegates in turn, and hands binding
 * to the delegate that claimed the item. Delegates are only appended, so a type once handed out
 * keeps naming the same delegate.
 */
package cn.alnora.basicres.adapter.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The delegates of a MultiTypeAdapter in the order they were added; a delegate's index is its
 * view type, as ListView needs types 0 to count - 1.
 */
public class DelegateManager<T> {
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public void addDelegate(@NonNull ItemDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public int getDelegateCount() {
        return delegates.size();
    }

    /**
     * The index of the first delegate that takes the item.
     */
    public int getItemViewType(@NonNull T item, int position) {
        // Earlier delegates win: with delegates A and B that both take an item, the type is 0.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate takes the item at position " + position);
    }

    @NonNull
    public ItemDelegate<T> getDelegate(@NonNull T item, int position) {
        return delegates.get(getItemViewType(item, position));
    }

    public void convert(@NonNull ViewHolder holder, @NonNull T item, int position) {
        // The search runs again here instead of using the holder's type, so isForViewType must
        // answer the same way for an item each time.
        getDelegate(item, position).convert(holder, item, position);
    }
}
