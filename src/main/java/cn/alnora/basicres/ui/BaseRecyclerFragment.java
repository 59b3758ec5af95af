/*
 * Builds a RecyclerView screen with pull-to-refresh, optional headers and footers, and paged
 * load-more on top of BaseRefreshFragment's status layer. initViews wraps the subclass adapter in
 * a LoadMoreAdapter that holds the headers, footers, the load-more footer and an empty check.
 * Results come from the inherited load-state observer (onLoadSuccess/onLoadFailed) and from
 * RecyclerEventObserver on the list state, and reach showResult or onLoadFailed. Those branch on
 * request type 101 (first load), 102 (refresh) or 103 (load more). Refreshed rows go through
 * updateAdapterData, which replaces, prepends or diffs them and then ends the refresh.
 */
package cn.alnora.basicres.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.basicres.adapter.baserecycler.BaseRecyclerAdapter;
import cn.alnora.basicres.adapter.baserecycler.WrapLinearLayoutManager;
import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.mvvm.event.LoadResult;
import cn.alnora.basicres.view.CommonOverScrollRecyclerView;
import cn.alnora.basicres.view.StatusLayout;

import lib.base.basicres.R;
import cn.alnora.basicres.adapter.LoadMoreAdapter;
import ui.recycler.ListDiffCallback;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import network.call.DataTypeException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<T, VM extends BaseListLoadViewModel> extends BaseRefreshFragment<T, VM> implements LoadMoreAdapter.LoadMoreListener {
    private static final String LOG_TAG = BaseRecyclerFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter recyclerAdapter;
    /**
     * Wraps recyclerAdapter and is the adapter actually set on the RecyclerView; data changes go
     * through it.
     */
    private LoadMoreAdapter pageAdapter;
    private View headerView;
    private View footerView;
    //确定加载布局
    private View rootView;


    private FrameLayout bottomContainer;
    private Button bottomButton;

    /**
     * 设置adapter
     */
    private void setupAdapter() {
        recyclerAdapter = createRecyclerAdapter(recyclerView);
        // Headers, footers and the load-more footer live on the LoadMoreAdapter wrapper, so they
        // must be set before createRefreshContentView runs.
        pageAdapter = new LoadMoreAdapter(recyclerAdapter);

        if (null != headerView) {
            pageAdapter.addHeaderView(headerView);
        }
        if (null != footerView) {
            pageAdapter.addFooterView(footerView);
        }

        // A loading footer is inflated only when hasLoadMoreFooter returns true, which it does not
        // by default; otherwise the wrapper starts in STATE_HIDDEN.
        if (hasLoadMoreFooter()) {
            // Inflated against recyclerView with attachToRoot false, so it gets RecyclerView
            // layout params without being added to it directly.
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.base_page_default_loading_more, recyclerView, false);
            pageAdapter.addFooter(footer, LoadMoreAdapter.STATE_LOADING);
        } else {
            pageAdapter.setLoadState(LoadMoreAdapter.STATE_HIDDEN);
        }

        recyclerView.setAdapter(pageAdapter);
        pageAdapter.setLoadMoreListener(this);

        // Picks the status from the wrapper's current data: no items shows the empty state, and
        // any items call showSucceed(false).
        pageAdapter.setEmptyCheckCallback(() -> {
            List<?> items = pageAdapter.getData();
            if (items == null || items.size() == 0) {
                this.showEmptyState();
            } else {
                statusView.showSucceed(false);
            }
        });
    }


    /**
     * 处理加载结果
     * 101: 首次加载, 102: 下拉刷新, 103: 加载更多
     *
     * @param data           获取的数据
     * @param recyclerData   数据集合
     * @param reoadReoadType 加载的数据类型
     */
    public void showResult(@Nullable T data, @Nullable List recyclerData, int reoadReoadType) {

        if (interceptLoadSuccess(data, reoadReoadType)) return;

        if (null == recyclerData) {
            // A missing list becomes an empty one, so the size checks below and onLoadMoreResult
            // never receive null.
            recyclerData = new ArrayList();
        }

        // The first load stores the data and picks the empty state or content by list size; the
        // rows are not given to the adapter on this branch.
        if (101 == reoadReoadType) {
            this.data = data;
            onDataChanged(data);
            if (recyclerData.size() == 0) {
                showEmptyState();
            } else {
                statusView.showSucceed(true);
            }
        } else if (102 == reoadReoadType) {
            this.data = data;
            onDataChanged(data);
            if (recyclerData.size() > 0) {
                // Without an adapter only the status is updated; for example, a 5-item refresh
                // before setup shows content but no rows.
                if (null == pageAdapter) {
                    statusView.showSucceed(true);
                } else {
                    updateAdapterData(recyclerData);
                    statusView.showSucceed(false);
                }
            } else {
                // An empty refresh still clears the adapter before showing the empty state.
                updateAdapterData(recyclerData);
                showEmptyState();
            }
            completeRefresh();
        } else if (103 == reoadReoadType) {
            // Example: a null list from the server arrives here as a 0-item page marked
            // successful.
            pageAdapter.onLoadMoreResult(recyclerData, true);
        }
    }

    @NonNull
    @Override
    protected View createRefreshContentView() {
        Context context = getContext();

        if (context == null) {
            context = ViewUtils.getAppContext();
        }
        // Subclasses can swap the layout through getContentLayoutRes; inflating with a null parent
        // means the root's XML layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(getContentLayoutRes(), null);
        initViews(rootView);
        return rootView;
    }


    protected int getContentLayoutRes() {
        // Any replacement layout must contain rv_list, since initViews sets the layout manager on
        // it without a null check.
        return R.layout.base_fragment_recycler;
    }


    /**
     * 加载失败
     *
     * @param errmsg
     */
    @Override
    public void onLoadFailed(String errmsg, int loadRequestType, int reoadReoadType) {
        if (interceptLoadError(errmsg, loadRequestType, reoadReoadType)) return;

        if (101 == reoadReoadType) {
            statusView.showError();
        } else if (102 == reoadReoadType) {
            if (TextUtils.isEmpty(errmsg)) {
                // A null or empty message falls back to the generic refresh-error text before the
                // toast.
                errmsg = ViewUtils.getString(R.string.base_load_refresh_error);
            }
            showToast(errmsg);
            completeRefresh();
        } else if (103 == reoadReoadType) {
            // A failed page passes null with false, and the wrapper decides the footer state.
            pageAdapter.onLoadMoreResult(null, false);
        }
    }

    /**
     * 当子类不重写此方法时调用
     *
     * @param data
     * @param reoadReoadType
     */
    @Override
    public void onLoadSuccess(@Nullable T data, int reoadReoadType) {
        if (null == data) {
            showResult(null, null, reoadReoadType);
        } else if (data instanceof List) {
            // A List result serves as both the data object and the rows.
            showResult(data, (List) data, reoadReoadType);
        } else {
            // Non-list data is rejected with code 1001.
            throw new DataTypeException(" data not list data , link:showSuccess(T data, List lvData, int mode)", 1001);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Every condition must hold: refresh enabled, list at scroll offset 0, status empty or
        // content, content pullable by the frame, and the RecyclerView not blocking the pull.
        return isRefreshEnabled() && getScrollOffset() == 0 && (statusView.getStatus() == StatusLayout.STATUS_EMPTY
                || statusView.getStatus() == StatusLayout.STATUS_SUCCEED) && PtrDefaultHandler
                .checkContentCanBePulledDown(frame, content, header) && !ViewUtils.blocksPullToRefresh(recyclerView);
    }


    protected void setFooterView(@NonNull View footerView) {
        this.footerView = footerView;
    }

    protected void setHeaderView(@NonNull View headerVeiw) {
        this.headerView = headerVeiw;
    }

    @NonNull
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds list-state events alongside the load-state observer that the parent registered.
        if (null != viewModel)
            viewModel.getListState().observe(this, new RecyclerEventObserver());
    }

    @Override
    public void onLoadMoreRequested() {
        loadMoreData();
    }

    /**
     * A no-op unless overridden; the subclass should issue a 103 request so that its result
     * reaches the wrapper's onLoadMoreResult.
     */
    protected void loadMoreData() {
    }

    @NonNull
    public LoadMoreAdapter getPageAdapter() {
        // Null until the view is created.
        return pageAdapter;
    }

    /**
     * 创建列表的adapter
     */
    protected abstract BaseRecyclerAdapter createRecyclerAdapter(RecyclerView recyclerView);


    /**
     * 初始化view
     */
    protected void initViews(@NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_list);
        bottomContainer = rootView.findViewById(R.id.fl_bottom_container);
        bottomButton = rootView.findViewById(R.id.bt_bottom);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        setupAdapter();
        // Both views come straight from findViewById on the inflated layout.
        onBottomViewReady(bottomContainer, bottomButton);
    }


    /**
     * 默认替换数据的方法。
     * 简单替换数据并刷新列表
     * note :
     * 会在{@link #useDiffAdapter} 在启用此标志的时候 用到 {@link #getChangePayload(Object, Object)}这个方法
     *
     * @param recyclerData 数据
     */
    public void updateAdapterData(@NonNull List recyclerData) {
        // Before the view exists this returns without ending the refresh.
        if (null == pageAdapter) {
            return;
        }
        if (useDiffAdapter()) {
            // createDiffAdapter is asked first; when it returns the default null, a
            // PageDiffAdapter over the new list hands the comparisons to areItemsTheSame,
            // areContentsTheSame and getChangePayload.
            pageAdapter.updateWithDiffDefault(null == createDiffAdapter() ? new PageDiffAdapter(recyclerData) : createDiffAdapter());
        } else {

            if (shouldPrependData()) {
                // Prepending inserts the new rows at index 0 and keeps the old ones; for example,
                // 3 new rows over 10 existing give 13.
                pageAdapter.addData(0, recyclerData);
            } else {
                pageAdapter.setNewData(recyclerData);
                // A full replace resets the load-more state to STATE_LOADING, so paging can
                // continue from the new first page.
                pageAdapter.setLoadState(LoadMoreAdapter.STATE_LOADING);
            }
        }
        // Every path past the null check ends the refresh, so callers need not do it.
        completeRefresh();
    }

    /**
     * 设置列表的越界滚动模式，仅对CommonOverScrollRecyclerView有效
     *
     * @param overScrollType 越界滚动模式
     */
    public void setOverScrollType(@IntRange(from = -1L, to = 2L) int overScrollType) {
        // Has effect only when the layout supplies a CommonOverScrollRecyclerView; any other
        // RecyclerView is left unchanged.
        if (null != recyclerView && recyclerView instanceof CommonOverScrollRecyclerView) {
            CommonOverScrollRecyclerView overScrollView = (CommonOverScrollRecyclerView) recyclerView;
            overScrollView.setOverScrollType(overScrollType);
        }
    }

    @Override
    protected void onDataChanged(@Nullable T data) {

    }

    /**
     * 底部容器初始化后回调，可以添加按钮
     *
     * @param bottomContainer
     * @param bottomButton
     */
    protected void onBottomViewReady(@NonNull FrameLayout bottomContainer, @NonNull Button bottomButton) {

    }

    /**
     * if true new data is inserted at the front
     *
     * @return false
     */
    protected boolean shouldPrependData() {
        return false;
    }

    /**
     * 是否开启分页加载
     */
    protected boolean hasLoadMoreFooter() {
        return false;
    }


    /**
     * 是否使用diff方式更新数据
     */
    protected boolean useDiffAdapter() {
        return false;
    }

    /**
     * diff比较：是否为同一项
     */
    protected boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        // With both this and areContentsTheSame returning false by default, no old and new items
        // are matched, so a diff update treats every row as replaced.
        return false;
    }

    /**
     * diff比较：内容是否相同
     */
    protected boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return false;
    }

    /**
     * 自定义diff回调，返回null时使用默认的实现
     */
    protected ListDiffCallback createDiffAdapter() {
        return null;
    }

    /**
     * diff比较：变化的payload
     */
    protected Object getChangePayload(@NonNull Object oldItem, @NonNull Object newItem) {
        return null;
    }

    /**
     * 默认的diff回调，比较逻辑交给fragment
     */
    class PageDiffAdapter extends ListDiffCallback {
        public PageDiffAdapter(@Nullable List<T> data) {
            super(data);
        }

        @Override
        protected boolean isContentSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return BaseRecyclerFragment.this.areContentsTheSame(oldItem, newItem);
        }

        @Override
        protected boolean isItemSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return BaseRecyclerFragment.this.areItemsTheSame(oldItem, newItem);
        }

        @Nullable
        @Override
        protected Object buildChangePayload(@NonNull Object oldItem, @NonNull Object newItem) {
            // Returns null unless getChangePayload is overridden.
            return BaseRecyclerFragment.this.getChangePayload(oldItem, newItem);
        }
    }

    class RecyclerEventObserver implements Observer<LoadResult> {
        @Override
        public void onChanged(@Nullable LoadResult result) {
            Logger.info(LOG_TAG, " onChanged status : " + result.code);
            switch (result.code) {
                // 加载失败
                case 1:
                    // result.offset and result.count become the load index and request type; codes
                    // other than 1, 2 and 3 are ignored.
                    onLoadFailed((String) result.data, result.offset, result.count);
                    break;
                // 加载成功
                case 2:
                    showResult((T) result.data, result.items, result.count);
                    break;
                // 刷新完成
                case 3:
                    // Code 3 calls completeRefresh without changing any data.
                    completeRefresh();
                    break;
            }
        }
    }

}
