/*
 * Grid helpers: one lets a caller decide each position's span in a GridLayoutManager while still
 * able to consult the lookup that was there before, the other makes a staggered-grid item span
 * every column. Neither changes anything when the layout manager or layout params are of another
 * kind.
 */
package cn.alnora.basicres.adapter.baserecycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerUtils {

    public static void setupGridSpanSize(@NonNull RecyclerView.Adapter adapter, @NonNull RecyclerView recyclerView, SpanSizeProvider spanSizeProvider) {
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            // The existing lookup is captured once and handed to the provider on every call, so
            // the provider can fall back to it for positions it does not handle.
            final GridLayoutManager.SpanSizeLookup originalLookup = manager.getSpanSizeLookup();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The provider is only called at layout time, so a null provider fails when
                    // the grid first asks for a span size, not here.
                    return spanSizeProvider.resolveSpanSize(manager, originalLookup, position);
                }
            });
            manager.setSpanCount(manager.getSpanCount());
        }
    }

    /**
     * Only holders whose layout params are StaggeredGridLayoutManager.LayoutParams are changed;
     * others are left as they are.
     */
    public static void setFullSpan(@NonNull RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && (lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public interface SpanSizeProvider {
        int resolveSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int i);
    }
}
