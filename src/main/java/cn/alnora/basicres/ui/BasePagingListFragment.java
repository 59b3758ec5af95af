/*
 * Registers on the view model's list state once, in onCreate, and sends each result to
 * onLoadFailed, onPageLoaded or completeRefresh. Items go to onItemsLoaded before the base class
 * picks the page state. It differs from the activity in where its hooks are asked:
 * interceptLoadSuccess only for mode 103, with its answer unused, and interceptLoadError only for
 * mode 103.
 */
package cn.alnora.basicres.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.basicres.adapter.baserecycler.WrapLinearLayoutManager;
import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.mvvm.event.LoadResult;
import cn.alnora.basicres.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment twin of BasePagingListActivity: a list page for an adapter the subclass brings,
 * with the load states, pull to refresh (isRefreshEnabled), loadMoreData at the end of the list
 * and onItemsLoaded for the items of every load. Modes: 101 first load, 102 refresh, 103 next page.
 */
public abstract class BasePagingListFragment<T, VM extends BaseListLoadViewModel> extends BaseRefreshFragment<T, VM> {
    private RecyclerView.Adapter<?> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewModel != null) {
            // Registered in onCreate, so the fragment keeps one observer even when its content
            // view is rebuilt.
            viewModel.getListState().observe(this, new Observer<LoadResult>() {
                @Override
                public void onChanged(LoadResult result) {
                    // 1 error, 2 a page of items (count is the mode), 3 end of refresh.
                    switch (result.code) {
                        case 1:
                            // As in the activity, offset carries the error code and count carries
                            // the mode.
                            onLoadFailed((String) result.data, result.offset, result.count);
                            break;
                        case 2:
                            onPageLoaded((T) result.data, result.items, result.count);
                            break;
                        case 3:
                            completeRefresh();
                            break;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    protected View createRefreshContentView() {
        View contentView = LayoutInflater.from(requireContext()).inflate(ResourceIds.LayoutIds.base_activity_recycler, null);
        RecyclerView recyclerView = contentView.findViewById(ResourceIds.IdRes.rv_list);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(requireContext()));
        if (adapter == null) {
            // Made once per fragment and set on each newly inflated RecyclerView.
            adapter = createAdapter(recyclerView);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires for every downward scroll event at the end of the list, so loadMoreData
                // can run several times for one page.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMoreData();
                }
            }
        });
        return contentView;
    }

    /**
     * The list's adapter, made once.
     */
    @NonNull
    protected abstract RecyclerView.Adapter<?> createAdapter(@NonNull RecyclerView recyclerView);

    /**
     * The items of a load: 101 and 102 replace the list, 103 appends to it.
     */
    protected abstract void onItemsLoaded(@NonNull List<?> items, int mode);

    protected void loadMoreData() {
    }

    @Override
    public void onLoadSuccess(@Nullable T data, int mode) {
        // A List data value is the page; any other value, null included, gives an empty page.
        onPageLoaded(data, data instanceof List ? (List<?>) data : null, mode);
    }

    /**
     * An empty first load or refresh shows the empty page; a next page only joins the list.
     */
    public void onPageLoaded(@Nullable T data, @Nullable List<?> items, int mode) {
        List<?> page = items == null ? new ArrayList<>() : items;
        onItemsLoaded(page, mode);
        if (103 == mode) {
            interceptLoadSuccess(data, mode);
        } else {
            // No intercept is asked here. An empty page passes null, so mode 102 with no items
            // calls super.onLoadSuccess(null, 102).
            super.onLoadSuccess(page.isEmpty() ? null : data, mode);
        }
    }

    @Override
    public void onLoadFailed(String msg, int code, int mode) {
        // Failures of the first load or of a refresh always go to the base class; a failed next
        // page is offered to interceptLoadError and is otherwise shown as a toast.
        if (103 != mode) {
            super.onLoadFailed(msg, code, mode);
        } else if (!interceptLoadError(msg, code, mode)) {
            showToast(msg);
        }
    }
}
