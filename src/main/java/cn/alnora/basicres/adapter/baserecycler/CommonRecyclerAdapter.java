/*
 * Binds a caller-owned list to rows that all inflate one layout; onBindViewHolder takes the item
 * at the row's position and passes it, with its holder, to the subclass's convert.
 */
package cn.alnora.basicres.adapter.baserecycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of T shown with one item layout; subclasses bind each item in convert.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    protected final List<T> items;
    private final int layoutId;

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // The list is held, not copied, so changes to it show only after the caller notifies the
        // adapter.
        this.items = items;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row shares layoutId.
        return BaseViewHolder.fromLayout(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
