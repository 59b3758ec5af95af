/*
 * Adapts a list of items to a RecyclerView, with the layout and binding for each view type
 * supplied by delegates registered in an ItemViewDelegateManager. onCreateViewHolder asks the
 * delegate for the view type for its layout id and inflates it into a BaseViewHolder, and
 * onBindViewHolder passes the item at that position to the manager to fill the holder. Data
 * changes go through full replacement, DiffUtil results or single-position edits, each paired with
 * a notify call so the list and the RecyclerView stay in step. Clicks on an item's root view go to
 * one optional ItemClickHandler.
 */
package cn.alnora.basicres.adapter.baserecycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.recycler.ListDiffCallback;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected ItemClickHandler itemClickListener;
    /**
     * The list the adapter reads and edits in place; it is the caller's own list object when given
     * to the constructor or replaceData, so it must support add, remove and set for the edit
     * methods to work.
     */
    protected List<T> items;
    protected ItemViewDelegateManager viewTypeManager;

    public BaseRecyclerAdapter(@NonNull Context context, @Nullable List<T> items) {
        this.context = context;
        // A null list becomes an empty ArrayList, so the other methods can call size and get
        // without a null check.
        this.items = items == null ? new ArrayList<>() : items;
        this.viewTypeManager = new ItemViewDelegateManager();
    }

    public void replaceData(@Nullable List<T> data) {
        // Same null rule as the constructor; everything is rebound with notifyDataSetChanged, so
        // no item animations run.
        this.items = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    /**
     * diffResult must have been computed from the current list to newData; when the current list
     * is empty the diff is ignored and newData is shown with a full refresh instead.
     */
    public void setDataWithDiff(@NonNull DiffUtil.DiffResult diffResult, @NonNull List<T> newData) {
        List<T> list = this.items;
        if (list == null || list.size() == 0) {
            replaceData(newData);
            return;
        }
        // Updates are dispatched while items still refers to the old list, and only then is the
        // new list swapped in.
        diffResult.dispatchUpdatesTo(this);
        this.items = newData;
    }

    public void updateWithDiffDefault(@NonNull ListDiffCallback<T> callback) {
        updateWithDiff(callback, false);
    }

    /**
     * DiffUtil.calculateDiff runs synchronously on the calling thread; detectMoves also reports
     * moved items at extra cost. An empty current list skips the diff and does a full replace.
     */
    public void updateWithDiff(@NonNull ListDiffCallback<T> callback, boolean detectMoves) {
        List<T> list = this.items;
        if (list == null || list.size() == 0) {
            replaceData(callback.getNewList());
            return;
        }
        // The callback gets the adapter's current list as its old side, so callers only supply the
        // new list.
        callback.setOldList(getData());
        DiffUtil.calculateDiff(callback, detectMoves).dispatchUpdatesTo(this);
        this.items = callback.getNewList();
    }

    public void setOnItemClickListener(@Nullable ItemClickHandler itemClickHandler) {
        this.itemClickListener = itemClickHandler;
    }

    protected boolean hasItemViewDelegates() {
        return this.viewTypeManager.getDelegateCount() > 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegate registered, the framework's default view type is reported for every
        // position and the manager is not consulted.
        if (!hasItemViewDelegates()) {
            return super.getItemViewType(position);
        }
        return this.viewTypeManager.getItemViewType(this.items.get(position), position);
    }

    public void insertItem(@IntRange(from = 0) int position, @NonNull T item) {
        // Position may equal the current size to add at the end; a larger one makes add throw
        // before any notify call is sent.
        this.items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    public void insertItems(@IntRange(from = 0) int position, @NonNull Collection<? extends T> newItems) {
        this.items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    public void appendItem(@NonNull T item) {
        // Size is read before adding so it equals the new item's index: with 3 items the new one
        // lands at 3 and notifyItemRangeInserted(3, 1) is sent.
        int position = this.items.size();
        this.items.add(item);
        notifyItemRangeInserted(position, 1);
    }

    public void appendItems(@NonNull Collection<? extends T> newItems) {
        int position = this.items.size();
        this.items.addAll(newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    /**
     * Returns this, as the raw type, so several registrations can be chained after construction.
     */
    public BaseRecyclerAdapter registerItemViewDelegate(int viewType, @NonNull ItemViewDelegate<T> itemViewRender) {
        this.viewTypeManager.addDelegate(viewType, itemViewRender);
        return this;
    }

    public BaseRecyclerAdapter registerDefaultItemViewDelegate(@NonNull ItemViewDelegate<T> itemViewRender) {
        this.viewTypeManager.addDefaultDelegate(itemViewRender);
        return this;
    }

    protected void bindItem(@NonNull BaseViewHolder holder, @NonNull T data, int position) {
        this.viewTypeManager.convert(holder, data, position);
    }

    public List<T> getData() {
        return this.items;
    }

    /**
     * Final, so this count always goes through countItems, which a subclass can override.
     */
    public final int getRealItemCount() {
        return countItems(this.items);
    }

    public int countItems(List<?> items) {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int i) {
        bindItem(holder, this.items.get(i), i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id comes from the delegate for viewType; the subclass hook runs on the new
        // holder before click listeners are added.
        BaseViewHolder holder = BaseViewHolder.fromLayout(this.context, parent,  this.viewTypeManager.getDelegate(viewType).getItemLayoutId());
        onViewHolderCreated(holder, holder.getRootView());
        // Listeners are attached once per holder at creation, not on each bind, so a recycled
        // holder keeps them.
        bindClickListeners(parent, holder, viewType);
        return holder;
    }

    public void removeItem(@IntRange(from = 0) int position) {
        // Positions at or past the end are ignored; a negative position still reaches List.remove
        // and throws.
        if (position >= this.items.size()) {
            return;
        }
        this.items.remove(position);
        notifyItemRemoved(position);
        // Items after the removed one shift down by one and are marked changed so they rebind;
        // removing index 1 of 5 leaves 4 items and sends notifyItemRangeChanged(1, 3), while
        // removing the last item sends nothing more.
        if (position != this.items.size()) {
            notifyItemRangeChanged(position, this.items.size() - position);
        }
    }

    public void setItems(@NonNull Collection<? extends T> newItems) {
        // Passing the adapter's own list skips clear, which would otherwise empty newItems before
        // addAll copies from it; the same list object is kept either way.
        if (newItems != this.items) {
            this.items.clear();
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void updateItem(@IntRange(from = 0) int position, @NonNull T item) {
        // set throws for a position outside 0 to size - 1, so this cannot grow the list.
        this.items.set(position, item);
        notifyItemChanged(position);
    }

    protected void bindClickListeners(ViewGroup parent, @NonNull final BaseViewHolder holder, int viewType) {
        // A subclass can override isItemClickEnabled to leave some view types without root click
        // listeners.
        if (isItemClickEnabled(viewType)) {
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseRecyclerAdapter.this.itemClickListener != null) {
                        // The handler is read at click time, so one set after holders exist still
                        // gets clicks; getAdapterPosition may be RecyclerView.NO_POSITION, which
                        // is passed on unchecked.
                        int position = holder.getAdapterPosition();
                        BaseRecyclerAdapter.this.itemClickListener.onItemClick(v, holder, position);
                    }
                }
            });
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BaseRecyclerAdapter.this.itemClickListener == null) {
                        // Without a handler the long click is reported as not consumed.
                        return false;
                    }
                    int position = holder.getAdapterPosition();
                    return BaseRecyclerAdapter.this.itemClickListener.onItemLongClick(v, holder, position);
                }
            });
        }
    }

    protected boolean isItemClickEnabled(int viewType) {
        return true;
    }

    /**
     * Empty hook run once per new holder, after inflation and before click listeners, for one-time
     * view setup.
     */
    public void onViewHolderCreated(@NonNull BaseViewHolder holder, @NonNull View itemView) {
    }

    /**
     * Both callbacks are no-ops by default, with a long click not consumed, so a subclass
     * overrides only what it needs.
     */
    public static abstract class ItemClickHandler {
        public void onItemClick(View v, @NonNull RecyclerView.ViewHolder holder, int position) {
        }

        public boolean onItemLongClick(View v, @NonNull RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }
}
