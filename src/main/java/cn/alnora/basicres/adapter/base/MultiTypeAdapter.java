package cn.alnora.basicres.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A convenient adapter for list view with multiple item types.
 *
 * @param <T> the class of item in this adapter
 */
public class MultiTypeAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private DelegateManager<T> delegates;

    public MultiTypeAdapter(@NonNull Context context, @Nullable List<T> items) {
        this.context = context;
        // A null list is replaced with an empty one, so items is not null after construction. A
        // non-null list is kept as given and changed in place by addAll and replaceAll.
        this.items = items != null ? items : new ArrayList<T>();
        this.delegates = new DelegateManager<>();
    }

    private boolean hasDelegates() {
        return delegates.getDelegateCount() > 0;
    }

    /**
     * 添加items
     *
     * @param items the item list
     */
    public void addAll(@Nullable List<T> items) {
        // Null or empty input is ignored and does not notify the list.
        if ((null != this.items) && (null != items) && (items.size() > 0)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public @NonNull MultiTypeAdapter addItemDelegate(@NonNull ItemDelegate<T> itemDelegate) {
        delegates.addDelegate(itemDelegate);
        return this;
    }

    protected void convert(@NonNull ViewHolder holder, @NonNull T item, int position) {
        delegates.convert(holder, item, position);
    }

    /**
     * replace items
     *
     * @param items the items to replace the old list
     */
    public void replaceAll(@Nullable List<T> items) {
        if (null != this.items) {
            this.items.clear();
            if (null != items) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates this falls back to BaseAdapter's single view type.
        if (hasDelegates()) {
            return delegates.getItemViewType(items.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView is reused by its tag without comparing layoutId. This relies on
        // ListView returning only views of the same view type, so getItemViewType and the delegate
        // chosen here must agree.
        int layoutId = delegates.getDelegate(items.get(position), position).getLayoutRes();
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, convertView, parent, position);
            holder.layoutId = layoutId;
            // Runs only when a view is first inflated, so listeners set in the hook are set once
            // per row view.
            onViewHolderCreated(holder, holder.getConvertView());
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.setPosition(position);
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per delegate. ListView reads this when the adapter is set, so delegates
        // should all be added before attaching.
        if (hasDelegates()) {
            return delegates.getDelegateCount();
        }
        return super.getViewTypeCount();
    }

    /**
     * Called when a view holder has been created by this adapter.
     * At this point, it is safe to generate actions (such as listeners) on the view.
     *
     * @param viewHolder the view holder
     * @param view       the view
     */
    public void onViewHolderCreated(@NonNull ViewHolder viewHolder, @NonNull View view) {
    }
}
