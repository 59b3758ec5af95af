/*
 * Drives a RecyclerView list page from a view model's list-load events. createContentView inflates
 * the layout, and initViews then wraps the subclass adapter in a LoadMoreAdapter with an optional
 * header, footer and load-more footer. onCreate subscribes to the view model's list state.
 * LoadStateObserver sends each event to showError, showSuccess or refreshCommComplete. Those
 * methods branch on mode 101 (first load), 102 (pull refresh) or 103 (load more) to update the
 * page status and the wrapper adapter. Subclasses supply createAdapter and may override the diff,
 * append, load-more and bottom-view hooks.
 */
package cn.alnora.basicres.ui;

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
import cn.alnora.basicres.ResourceIds;
import cn.alnora.basicres.adapter.LoadMoreAdapter;
import ui.recycler.ListDiffCallback;
import app.core.basicres.util.ViewUtils;
import network.call.DataTypeException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the loaded result type; when T is not a List, results must arrive through the
 * three-argument showSuccess, because the two-argument form throws for non-list data.
 */
public abstract class BaseRecyclerLoadActivity<T, VM extends BaseListLoadViewModel> extends BaseLoadActivity<T, VM>
        implements LoadMoreAdapter.LoadMoreListener {
    private static final String TAG = BaseRecyclerLoadActivity.class.getSimpleName();

    private View contentView;
    /**
     * Read only inside setupAdapter, so setHeaderView and setFooterView take effect only if called
     * before createContentView runs.
     */
    private View headerView;
    private View footerView;
    private RecyclerView recyclerView;
    private FrameLayout bottomContainer;
    private Button bottomButton;
    /**
     * adapter is the subclass adapter; wrapperAdapter wraps it and is the one attached to the
     * RecyclerView, so every data update here goes through wrapperAdapter.
     */
    private BaseRecyclerAdapter adapter;
    private LoadMoreAdapter wrapperAdapter;

    protected void setFooterView(@NonNull View footerView) {
        this.footerView = footerView;
    }

    protected void setHeaderView(@NonNull View v) {
        this.headerView = v;
    }

    @NonNull
    @Override
    protected View createContentView() {
        contentView = LayoutInflater.from(this).inflate(getLayoutResId(), null);
        // Views and adapters are built before the view is returned, so getRecyclerView and
        // getWrapperAdapter hold values only after createContentView has run.
        initViews(contentView);
        return contentView;
    }

    /**
     * An overriding layout must still contain rv_list, because initViews calls setLayoutManager on
     * it directly.
     */
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.base_activity_recycler;
    }

    protected void initViews(@NonNull View contentView) {
        recyclerView = contentView.findViewById(ResourceIds.IdRes.rv_list);
        bottomContainer = contentView.findViewById(ResourceIds.IdRes.fl_bottom_container);
        bottomButton = contentView.findViewById(ResourceIds.IdRes.bt_bottom);

        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        // The layout manager is set before the adapter is built, and the bottom view is set up
        // last.
        setupAdapter();
        setupBottomView(bottomContainer, bottomButton);
    }

    /**
     * 初始化底部控件
     */
    protected void setupBottomView(@NonNull FrameLayout bottomContainer, @NonNull Button bottomButton) {
    }

    /**
     * 初始化适配器
     */
    private void setupAdapter() {
        adapter = createAdapter(recyclerView);
        wrapperAdapter = new LoadMoreAdapter(adapter);
        //添加头
        if (this.headerView != null) {
            wrapperAdapter.addHeaderView(this.headerView);
        }
        //添加尾
        if (this.footerView != null) {
            wrapperAdapter.addFooterView(this.footerView);
        }
        //是否隐藏加载更多
        if (hasLoadMoreFooter()) {
            // Inflated against recyclerView with attachToRoot false, so it gets RecyclerView
            // layout params but is added only through the wrapper.
            View footerView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.base_page_default_loading_more, recyclerView,false);
            wrapperAdapter.addFooter(footerView, LoadMoreAdapter.STATE_LOADING);
        } else {
            // Without a load-more footer, the wrapper starts in the hidden state.
            wrapperAdapter.setLoadState(LoadMoreAdapter.STATE_HIDDEN);
        }
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.setLoadMoreListener(this);
        wrapperAdapter.setEmptyCheckCallback(() -> {
            //设置默认空布局判断
            List data = wrapperAdapter.getData();
            // A null or empty list shows the empty state; any item shows the loaded page with
            // showSucceed(false).
            if (data == null || data.size() == 0) {
                showEmptyState();
            } else {
                basePager.showSucceed(false);
            }
        });
    }

    protected abstract BaseRecyclerAdapter createAdapter(RecyclerView recyclerView);

    /**
     * 设置 DiffUtil
     */
    protected boolean isDiffEnabled() {
        // When true, refreshData updates through updateWithDiffDefault instead of setNewData or
        // addData.
        return false;
    }

    /**
     * 基类处理areItemsTheSame方法 子类重写{@link BaseRecyclerLoadActivity#areItemsTheSame}
     */
    protected boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        // ListDiffAdapter forwards to these three hooks; the defaults report no two items as equal
        // and give no payload, so a subclass that enables diffing overrides them.
        return false;
    }

    /**
     * 基类处理areContentsTheSame方法 子类重写{@link BaseRecyclerLoadActivity#areContentsTheSame}
     */
    protected boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return false;
    }

    /**
     * 基类处理getChangePayload方法 子类重写{@link BaseRecyclerLoadActivity#getChangePayload}
     */
    protected Object getChangePayload(@NonNull Object oldItem, @NonNull Object newItem) {
        return null;
    }

    /**
     * 获取 DiffUtil 包装
     */
    @Nullable
    protected ListDiffCallback getDiffWrapper() {
        // A non-null callback here is used in refreshData in place of a ListDiffAdapter built over
        // the new list.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is read after super.onCreate; if it is null, no list events are observed.
        if (viewModel != null)
            viewModel.getListState().observe(this, new LoadStateObserver());
    }

    class LoadStateObserver implements Observer<LoadResult> {
        @Override
        public void onChanged(@Nullable LoadResult event) {
            // Code 1 is an error, passing offset as the request code and count as the mode; code 2
            // is a success, passing items as the list and count as the mode; code 3 only ends the
            // refresh; other codes are ignored.
            switch (event.code) {
                case 1:
                    showError((String) event.data, event.offset, event.count);
                    break;
                case 2:
                    showSuccess((T) event.data, event.items, event.count);
                    break;
                case 3:
                    refreshCommComplete();
                    break;
            }
        }
    }

    @Override
    public void showSuccess(@Nullable T data, int mode) {
        // A null result goes down the list path with a null list, which becomes empty; for
        // example, mode 101 with null data ends in showEmptyState.
        if (null == data) {
            showSuccess(null, null, mode);
            return;
        }
        if (data instanceof List) {
            showSuccess(data, (List) data, mode);
        } else {
            // Any non-list result throws DataTypeException with code 1001.
            throw new DataTypeException(" data not list data , link:showSuccess(T data, List lvData, int mode)", 1001);
        }
    }

    public void showSuccess(@Nullable T data, @Nullable List lvData, int mode) {
        // When the intercept returns true, nothing below runs, including storing mData and ending
        // the pull.
        if (interceptSuccess(data, mode)) return;

        // A null list is replaced with an empty one, so the size checks and adapter calls never
        // see null.
        if (lvData == null) {
            lvData = new ArrayList();
        }
        // Mode 101 stores mData and calls setData; lvData only decides between the empty state and
        // showSucceed(true).
        if (101 == mode) {
            //首次加载数据
            mData = data;
            //回调
            setData(data);

            if (lvData.size() == 0) {
                showEmptyState();
            } else {
                basePager.showSucceed(true);
            }
        } else if (102 == mode) {
            //下拉刷新
            mData = data;
            setData(data);

            // Mode 102 with items: without a wrapper only the status changes; with one,
            // refreshData runs first. An empty list still passes through refreshData before the
            // empty state is shown.
            if (lvData.size() > 0) {
                if (wrapperAdapter == null) {
                    basePager.showSucceed(true);
                } else {
                    refreshData(lvData);
                    basePager.showSucceed(false);
                }
            } else {
                refreshData(lvData);
                showEmptyState();
            }

            // Ends the pull in both 102 branches; mode 103 instead hands the list to
            // onLoadMoreResult with success true.
            refreshCommComplete();
        } else if (103 == mode) {
            //加载更多
            wrapperAdapter.onLoadMoreResult(lvData, true);
        }
    }

    @Override
    protected void setData(@Nullable T data) {
    }

    @Override
    public void showError(String msg, int offsetOrReqCode, int mode) {
        if (interceptError(msg, offsetOrReqCode, mode)) return;

        // 101 shows the error page; 102 toasts msg, or the default refresh-error string when msg
        // is null or empty, then ends the pull; 103 reports failure to the wrapper with a null
        // list.
        if (101 == mode) {
            //首刷失败
            basePager.showError();
        } else if (102 == mode) {
            //下拉刷新失败
            showToast(TextUtils.isEmpty(msg) ? ViewUtils.getString(ResourceIds.StringIds.base_load_refresh_error) : msg);
            refreshCommComplete();
        } else if (103 == mode) {
            //加载更多失败
            wrapperAdapter.onLoadMoreResult(null, false);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData(@NonNull List lvData) {
        // Before createContentView has built the wrapper, this does nothing.
        if (wrapperAdapter == null) return;
        if (isDiffEnabled()) {
            wrapperAdapter.updateWithDiffDefault(getDiffWrapper() == null ? new ListDiffAdapter(lvData) : getDiffWrapper());
        } else {
            // Append mode passes position 0 to addData rather than replacing the list.
            if (isAppendMode()) {
                wrapperAdapter.addData(0, lvData);
            } else {
                wrapperAdapter.setNewData(lvData);
                // After the list is replaced, the load-more state is set back to loading.
                wrapperAdapter.setLoadState(LoadMoreAdapter.STATE_LOADING);
            }
        }

        // Runs on every path, including the diff path.
        refreshCommComplete();//刷新下拉
    }

    protected boolean isAppendMode() {
        return false;
    }

    /**
     * 是否显示加载更多
     */
    protected boolean hasLoadMoreFooter() {
        // Checked only once, in setupAdapter; false puts the wrapper in the hidden load-more
        // state.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // loadMore is empty by default; results that later reach showSuccess or showError with
        // mode 103 are handed back to the wrapper.
        loadMore();
    }

    protected void loadMore() {
    }

    // 仅在页面已加载或为空、列表位于顶部时允许下拉刷新
    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {
        // Besides the page-status and top-of-list checks, this also needs canPullToRefresh, an app
        // bar offset of 0 and the library's default pull-down check to all pass.
        return canPullToRefresh() && getAppBarVerticalOffset() == 0 && (basePager.getStatus() == StatusLayout.STATUS_EMPTY || basePager.getStatus() == StatusLayout.STATUS_SUCCEED)
                && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !ViewUtils.canScrollUp(recyclerView);
    }

    @NonNull
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @NonNull
    public LoadMoreAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    public void setOverScrollType(@IntRange(from = -1L, to = 2L) int type) {
        // Valid types run from -1 to 2; the call is ignored unless the RecyclerView is a
        // CommonOverScrollRecyclerView.
        if(recyclerView != null && recyclerView instanceof CommonOverScrollRecyclerView){
            ((CommonOverScrollRecyclerView)recyclerView).setOverScrollType(type);
        }
    }

    /**
     * Built over the new list as its data source; it routes item, content and payload checks to
     * the activity hooks, so subclasses can customise diffing without writing their own callback.
     */
    class ListDiffAdapter extends ListDiffCallback {
        public ListDiffAdapter(@Nullable List<T> dataSource) {
            super(dataSource);
        }

        @Override
        protected boolean isItemSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return BaseRecyclerLoadActivity.this.areItemsTheSame(oldItem, newItem);
        }

        @Override
        protected boolean isContentSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return BaseRecyclerLoadActivity.this.areContentsTheSame(oldItem, newItem);
        }

        @Nullable
        @Override
        protected Object buildChangePayload(@NonNull Object oldItem, @NonNull Object newItem) {
            return BaseRecyclerLoadActivity.this.getChangePayload(oldItem, newItem);
        }
    }
}
