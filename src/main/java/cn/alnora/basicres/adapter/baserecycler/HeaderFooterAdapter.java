/*
 * Lays rows out as headers first, inner rows next and footers last, and maps every list position
 * and view type to one of the three. Header and footer views are held here and wrapped in holders
 * on demand. Inner rows are created and bound by the inner adapter, with the header count taken
 * off the position. An observer registered in the constructor forwards the inner adapter's
 * notifications, including those caused by the data methods, which cast the inner adapter and act
 * on it.
 */
package cn.alnora.basicres.adapter.baserecycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.basicres.util.ViewUtils;
import ui.recycler.AdapterUpdateCallback;
import ui.recycler.ListDiffCallback;

/**
 * Shows header views, then the rows of an inner adapter, then footer views. Changes the inner
 * adapter reports reach the list shifted by the header count, and each change of its data runs
 * the empty check. The data methods work on a BaseRecyclerAdapter's list.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header types start at Integer.MIN_VALUE and footer types at Integer.MIN_VALUE / 2, each
     * offset by the view's index; an inner view type inside these ranges would be read as a header
     * or footer.
     */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE / 2;

    protected final RecyclerView.Adapter<BaseViewHolder> innerAdapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    @Nullable
    private Runnable emptyCheckCallback;
    /** The footer count the list was last given, to tell when a data change also moves a footer. */
    private int shownFooterCount;

    public HeaderFooterAdapter(@NonNull RecyclerView.Adapter<BaseViewHolder> innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Registered once and never removed, so every notify from the inner adapter passes through
        // InnerDataObserver.
        innerAdapter.registerAdapterDataObserver(new InnerDataObserver());
    }

    public void addHeaderView(@NonNull View header) {
        headers.add(header);
        // Needs a full refresh, since every inner row and footer moves down by one.
        notifyDataSetChanged();
    }

    public void addFooterView(@NonNull View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooter(int position) {
        return position >= getHeaderCount() + innerAdapter.getItemCount();
    }

    /**
     * Runs after each change of the inner adapter's data, for example to show the empty page.
     */
    public void setEmptyCheckCallback(@Nullable Runnable emptyCheckCallback) {
        this.emptyCheckCallback = emptyCheckCallback;
    }

    @Nullable
    public List getData() {
        return innerAdapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter<?>) innerAdapter).getData() : null;
    }

    public void addData(@NonNull List<?> data) {
        // items() casts without a check, so addData, setNewData and updateWithDiffDefault throw
        // ClassCastException for any other inner adapter.
        items().appendItems(data);
    }

    public void addData(int position, @NonNull List<?> data) {
        items().insertItems(position, data);
    }

    public void setNewData(@NonNull List<?> data) {
        items().setItems(data);
    }

    public void updateWithDiffDefault(@NonNull ListDiffCallback callback) {
        items().updateWithDiffDefault(callback);
    }

    /** The inner adapter's item count as its countItems sees it. */
    public int getRealItemCount() {
        return innerAdapter instanceof BaseRecyclerAdapter ? items().getRealItemCount() : innerAdapter.getItemCount();
    }

    public int countItems(@NonNull List<?> data) {
        // Without a BaseRecyclerAdapter, every element of data counts as one item.
        return innerAdapter instanceof BaseRecyclerAdapter ? items().countItems(data) : data.size();
    }

    @SuppressWarnings("unchecked")
    private BaseRecyclerAdapter<Object> items() {
        return (BaseRecyclerAdapter<Object>) innerAdapter;
    }

    @Override
    public int getItemCount() {
        // Records the footer count the list is now being told about; the observer compares it with
        // the live count before it sends a range change.
        shownFooterCount = getFooterCount();
        return getHeaderCount() + innerAdapter.getItemCount() + shownFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Example with 2 headers, 5 inner rows and 1 footer: position 1 gives HEADER_VIEW_TYPE
            // + 1, position 7 gives FOOTER_VIEW_TYPE + 0, and position 4 gives the inner adapter's
            // type for its position 2.
            return HEADER_VIEW_TYPE + position;
        }
        if (isFooter(position)) {
            return FOOTER_VIEW_TYPE + position - getHeaderCount() - innerAdapter.getItemCount();
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Reverses getItemViewType: a type inside the header or footer range indexes that view
        // list, and any other type goes to the inner adapter.
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + headers.size()) {
            view = headers.get(viewType - HEADER_VIEW_TYPE);
        } else if (viewType >= FOOTER_VIEW_TYPE && viewType < FOOTER_VIEW_TYPE + footers.size()) {
            view = footers.get(viewType - FOOTER_VIEW_TYPE);
        }
        if (view == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A View can have only one parent, which is why the view goes through removeFromParent
        // before it is wrapped in a new holder.
        ViewUtils.removeFromParent(view);
        return BaseViewHolder.fromView(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header and footer views are shown as they were added and get no binding.
        if (!isHeader(position) && !isFooter(position)) {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    /**
     * On a grid, headers and footers take a whole row; other rows keep the grid's span sizes.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerUtils.setupGridSpanSize(innerAdapter, recyclerView, (grid, lookup, position) ->
                isHeader(position) || isFooter(position) ? grid.getSpanCount() : lookup.getSpanSize(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isHeader(position) || isFooter(position)) {
            RecyclerUtils.setFullSpan(holder);
        }
    }

    private void checkEmpty() {
        if (emptyCheckCallback != null) {
            emptyCheckCallback.run();
        }
    }

    private class InnerDataObserver extends RecyclerView.AdapterDataObserver {
        private final AdapterUpdateCallback callback = new AdapterUpdateCallback(HeaderFooterAdapter.this);

        @Override
        public void onChanged() {
            // A whole-data change can move every position, so the outer list is refreshed in full
            // and then checked for emptiness.
            notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            callback.onChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // If footers were added after the list last read getItemCount, its positions no longer
            // match this adapter's, and a range notify would be applied to a stale layout; a full
            // refresh is sent instead.
            if (getFooterCount() != shownFooterCount) {
                notifyDataSetChanged();
            } else {
                callback.onInserted(positionStart, itemCount);
            }
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Uses the same stale-footer test as for inserts.
            if (getFooterCount() != shownFooterCount) {
                notifyDataSetChanged();
            } else {
                callback.onRemoved(positionStart, itemCount);
            }
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            callback.onMoved(fromPosition, toPosition);
        }
    }
}
