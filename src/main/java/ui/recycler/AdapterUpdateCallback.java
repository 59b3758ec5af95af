/*
 * Forwards DiffUtil's list updates to a HeaderFooterAdapter, shifting each position past the
 * header rows. DiffUtil counts only data items while the adapter counts headers first, and item
 * counts pass through unchanged.
 */
package ui.recycler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ListUpdateCallback;

import cn.alnora.basicres.adapter.baserecycler.HeaderFooterAdapter;

/**
 * list机制回调类
 *
 */
public final class AdapterUpdateCallback implements ListUpdateCallback {

    @NonNull
    private final HeaderFooterAdapter adapter;

    public AdapterUpdateCallback(@NonNull HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(int position, int count, @Nullable Object extra) {
        adapter.notifyItemRangeChanged(position + adapter.getHeaderCount(), count, extra);
    }

    @Override
    public void onInserted(int position, int count) {
        // With 2 headers, inserting 3 items at data position 0 becomes notifyItemRangeInserted(2,
        // 3). The header count is read again on every call.
        adapter.notifyItemRangeInserted(position + adapter.getHeaderCount(), count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + adapter.getHeaderCount(), toPosition + adapter.getHeaderCount());
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + adapter.getHeaderCount(), count);
    }
}
