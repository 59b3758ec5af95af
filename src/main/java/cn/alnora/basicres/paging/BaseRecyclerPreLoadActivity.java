/*
 * Builds a paged RecyclerView screen on a refresh/load base activity. loadData feeds pages from
 * the subclass's DataSource, through the inner factory and a LivePagedListBuilder, into a
 * PagingAdapter. That adapter is wrapped in a LoadMoreAdapter that adds header, footer and
 * load-more rows. The observer and createContentView can run in either order, so the latest list
 * is held in pagedList and submitted when the adapter is built. A second path, showSuccess and
 * showError, reacts to PageLoader modes: refresh and retry rebuild the held data list, while
 * load-more results go to the loadMoreData hook.
 */
package cn.alnora.basicres.paging;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.basicres.adapter.baserecycler.WrapLinearLayoutManager;
import cn.alnora.basicres.mvvm.BaseLoadViewModel;
import cn.alnora.basicres.paging.pager.PageLoader;
import cn.alnora.basicres.ui.BaseRefreshLoadActivity;
import cn.alnora.basicres.view.StatusLayout;

import module.base.basicres.R;
import cn.alnora.basicres.adapter.LoadMoreAdapter;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerPreLoadActivity<T, VM extends BaseLoadViewModel> extends BaseRefreshLoadActivity<T, VM> implements LoadMoreAdapter.LoadMoreListener {
    private static final String TAG = BaseRecyclerPreLoadActivity.class.getSimpleName();


    private View rootView;
    private PagingAdapter adapter;
    private RecyclerView recyclerView;
    private View headerView;// 列表第一条的headerView
    private View footerView;// 列表最后一条的footerView

    private LoadMoreAdapter loadMoreAdapter;
    /** The latest paged list, handed to the adapter once the content exists. */
    private PagedList<T> pagedList;


    @Override
    @NonNull
    protected View createContentView() {
        rootView = LayoutInflater.from(this).inflate(R.layout.base_activity_recycler, null);
        // initView looks up the list inside rootView, so rootView must be assigned first.
        initView();
        return rootView;
    }

    protected void onBindPageLayout(@NonNull FrameLayout frameLayout) {
    }


    /**
     * The factory calls this whenever the paging library needs a source, which it does again after
     * every invalidation, so each call should return a new instance.
     */
    @NonNull
    protected abstract DataSource<Integer, T> createDataSource();

    public class PageDataSourceFactory extends DataSource.Factory<Integer, T> {

        @Override
        public DataSource<Integer, T> create() {
            return createDataSource();
        }

    }

    @Override
    protected void loadData(int page) {
        // The page argument is not used; paging positions come from the DataSource keys.
        new LivePagedListBuilder<>(new PageDataSourceFactory(),
                createPagedListConfig()).build().observe(this,
                new Observer<PagedList<T>>() {
                    @Override
                    public void onChanged(@Nullable PagedList<T> list) {
                        Logger.log(TAG, "----onChanged---- size : " +
                                (list == null ? "null" : list.size() + ""));
                        // Held so that setupAdapter can submit it if the content does not exist
                        // yet.
                        pagedList = list;
                        // With an adapter the list is shown and the refresh indicator stopped;
                        // without one, a non-empty list switches to the succeed state and a null
                        // or empty list shows the empty tip.
                        if (adapter != null) {
                            adapter.submitList(list);
                            finishRefresh();
                        } else if (list != null && !list.isEmpty()) {
                            // The content, whose adapter takes the list, is made once data has come.
                            pageView.showSucceed(true);
                        } else {
                            pageView.showEmptyTipAndImage(getEmptyText(contentContainer), getEmptyImageRes(contentContainer));
                        }
                    }
                });
    }

    /**
     * Takes effect only if called before createContentView, since setupAdapter adds the header and
     * footer once.
     */
    protected void setFooterView(@NonNull View view) {
        this.footerView = view;
    }

    protected void setHeaderView(@NonNull View view) {
        this.headerView = view;
    }

    /**
     * 20 items per page and 20 on the first load; with placeholders off, the list size equals the
     * number of loaded items. Override to change.
     */
    protected PagedList.Config createPagedListConfig() {
        return new PagedList.Config.Builder()
                .setPageSize(20)
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .build();
    }

    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only when refresh is enabled, the page shows content or the
        // empty state, and the list is already at its top.
        return isRefreshEnabled() && (pageView.getStatus() == StatusLayout.STATUS_EMPTY || pageView.getStatus() == StatusLayout.STATUS_SUCCEED) && !ViewUtils.canScrollUp(recyclerView);
    }

    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
    }

    private void setupAdapter() {
        // The held pagedList may still be null here; the list then stays empty until the observer
        // submits one.
        adapter = createAdapter(recyclerView);
        adapter.submitList(pagedList);
        // The RecyclerView is given this wrapper, not adapter, so the header, footer and load-more
        // rows sit around the paged items.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        if (headerView != null) {
            loadMoreAdapter.addHeaderView(headerView);
        }

        if (footerView != null) {
            loadMoreAdapter.addFooterView(footerView);
        }

        if (useLoadMoreFooter()) {
            // 在LoadMoreAdapter中增加加载更多footer
            View customFooter = LayoutInflater.from(this).inflate(R.layout.base_page_default_loading_more, recyclerView, false);
            loadMoreAdapter.addFooter(customFooter, LoadMoreAdapter.STATE_LOADING);
        } else {
            // Without the custom footer, the wrapper's loading row is hidden.
            loadMoreAdapter.setLoadState(LoadMoreAdapter.STATE_HIDDEN);
        }

        recyclerView.setAdapter(loadMoreAdapter);
        // onLoadMoreRequested then calls loadNextPage, which does nothing unless overridden.
        loadMoreAdapter.setLoadMoreListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        loadNextPage();
    }

    protected boolean useLoadMoreFooter() {
        return false;
    }

    protected void loadNextPage() {
    }

    protected abstract PagingAdapter createAdapter(@NonNull RecyclerView recyclerView);

    /**
     * Needs setupAdapter to have run, since adapter is only assigned there.
     */
    public void refreshComplete() {
        adapter.notifyDataSetChanged();
        finishRefresh();
    }

    /**
     * Skipped entirely when interceptError returns true. A refresh error replaces the page with
     * the error view; a retry error keeps the content, shows a toast and stops the refresh; a
     * load-more error reaches loadMoreData as a null list with failure.
     */
    @Override
    public void showError(String message, int code, int mode) {
        if (!interceptError(message, code, mode)) {
            if (PageLoader.MODE_REFRESH == mode) {
                pageView.showError();
            } else if (PageLoader.MODE_RETRY == mode) {
                showToast(getString(R.string.base_load_refresh_error));
                refreshComplete();
            } else if (PageLoader.MODE_LOAD_MORE == mode) {
                loadMoreData(null, false);
            }
        }
    }

    /**
     * Hook for load-more results, empty here, so subclasses decide how to append items or mark a
     * failure.
     */
    public void loadMoreData(List<?> list, boolean isSuccess) {

    }

    @Override
    public void showSuccess(@Nullable T data, int mode) {
        // this.data is created as an ArrayList on first use and treated as the item list. Refresh
        // and retry replace its contents only when data is non-null; a null refresh keeps the old
        // items but still shows the succeed state.
        if (!interceptSuccess(data, mode)) {
            if (this.data == null)
                this.data = (T) new ArrayList<T>();
            List<T> list = (List<T>) this.data;

            if (PageLoader.MODE_REFRESH == mode) {
                if (data != null) {
                    list.clear();
                    list.addAll((List<T>) data);
                }
                pageView.showSucceed(true);
            } else if (PageLoader.MODE_RETRY == mode) {
                if (data != null) {
                    list.clear();
                    list.addAll((List<T>) data);
                } else {
                    // 数据为空，使用自定义的空页面或默认空页面展示
                    View emptyView = getEmptyView(contentContainer);
                    String text = getEmptyText(contentContainer);
                    int image = getEmptyImageRes(contentContainer);

                    // A custom empty view from getEmptyView wins; otherwise the default tip and
                    // image are shown.
                    if (emptyView != null)
                        pageView.showEmptyView(emptyView);
                    else
                        pageView.showEmptyTipAndImage(text, image);
                }
                refreshComplete();
            } else if (PageLoader.MODE_LOAD_MORE == mode) {
                // The new page is passed on without being merged into this.data.
                loadMoreData((List<?>) data, true);
            }
        }
    }
}
