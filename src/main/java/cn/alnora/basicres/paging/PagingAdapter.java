/*
 * Paged RecyclerView adapter that picks each row's layout and binding through a delegate manager
 * keyed by view type. Items come from PagedListAdapter's getItem and are diffed with the given
 * callback. getItemViewType asks the manager for a type only once delegates exist.
 * onCreateViewHolder inflates the layout of the delegate for that type, and onBindViewHolder hands
 * the item to the manager to bind. Each created holder gets click and long-click listeners that
 * forward its current adapter position to an optional ItemClickListener.
 */
package cn.alnora.basicres.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.basicres.adapter.baserecycler.ItemViewDelegate;
import cn.alnora.basicres.adapter.baserecycler.ItemViewDelegateManager;
import cn.alnora.basicres.adapter.baserecycler.BaseViewHolder;

public class PagingAdapter<T> extends PagedListAdapter<T, BaseViewHolder> {
    public static final String TAG = "PagingAdapter";

    protected Context context;
    /** 列表子类型管理 */
    protected ItemViewDelegateManager<T> typeManager;

    public PagingAdapter(@NonNull Context context, @NonNull DiffUtil.ItemCallback<T> callback) {
        super(callback);
        this.context = context;
        typeManager = new ItemViewDelegateManager<T>();
    }

    @Override
    public int getItemViewType(int position) {
        if (!hasItemTypes()) {
            // With no delegates the base adapter returns 0 for every row.
            return super.getItemViewType(position);
        }

        return typeManager.getItemViewType(getItem(position), position);
    }

    @NonNull
    public PagingAdapter addItemType(int viewType, @NonNull ItemViewDelegate<T> delegate) {
        typeManager.addDelegate(viewType, delegate);
        return this;
    }

    @NonNull
    public PagingAdapter addDelegate(@NonNull ItemViewDelegate<T> delegate) {
        typeManager.addDefaultDelegate(delegate);
        return this;
    }

    public void bindItem(@NonNull BaseViewHolder holder, @NonNull T item) {
        // The position comes from the holder at bind time, not from onBindViewHolder's argument.
        typeManager.convert(holder, item, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItem(holder, getItem(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The delegate registered for viewType supplies the layout inflated into the holder.
        int layoutId = typeManager.getDelegate(viewType).getItemLayoutId();
        BaseViewHolder holder = BaseViewHolder.fromLayout(context, parent, layoutId);
        //创建ViewHolder - RootView时，调用该接口
        onItemViewCreated(holder, holder.getRootView());
        // 设置点击监听
        setClickListeners(parent, holder, viewType);
        return holder;
    }

    /**
     * The listeners read itemListener on each event, so setItemClickListener also works for
     * holders created earlier.
     */
    protected void setClickListeners(ViewGroup parent, @NonNull final BaseViewHolder holder, int viewType) {
        if (!isItemClickable(viewType)) {
            return;
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    // Read at click time so the position reflects later inserts and removals; it
                    // can be RecyclerView.NO_POSITION while the row is being removed.
                    int position = holder.getAdapterPosition();
                    itemListener.onItemClick(view, holder, position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemListener != null) {
                    int position = holder.getAdapterPosition();
                    return itemListener.onItemLongClick(view, holder, position);
                }
                // Without a listener the long click is not consumed.
                return false;
            }
        });
    }

    protected boolean hasItemTypes() {
        return typeManager.getDelegateCount() > 0;
    }

    /**
     * Returning false for a type leaves its rows with neither listener.
     */
    protected boolean isItemClickable(int pViewType) {
        return true;
    }

    public void onItemViewCreated(@NonNull BaseViewHolder holder, @NonNull View view) {

    }

    protected ItemClickListener itemListener;
    public void setItemClickListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(@NonNull View view, @NonNull RecyclerView.ViewHolder holder, int position);

    }
}
