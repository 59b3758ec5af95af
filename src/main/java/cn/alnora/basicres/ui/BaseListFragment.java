/*
 * Builds a ListView screen with pull-to-refresh and paged load-more on top of
 * BaseRefreshFragment's status layer. createRefreshContentView inflates the layout, and initViews
 * wires the empty view, the refresh frame and the load-more listener before setupAdapter attaches
 * the subclass adapter. Results arrive two ways: the inherited load-state observer calls
 * onLoadSuccess/onLoadFailed here, and ListEventObserver listens on the view model's list state.
 * Both paths branch on request type 101 (first load), 102 (pull-to-refresh) or 103 (load more). A
 * pull calls onRefreshBegin and LoadMoreListView calls onLoadMore, each leading to a new request
 * whose result comes back through these paths.
 */
package cn.alnora.basicres.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.mvvm.event.LoadResult;
import cn.alnora.basicres.view.LoadMoreListView;

import lib.base.basicres.R;
import cn.alnora.basicres.adapter.base.MultiTypeAdapter;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import network.call.DataTypeException;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 基于刷新的列表加载，列表的基本功能
 */
public abstract class BaseListFragment<T, VM extends BaseListLoadViewModel> extends BaseRefreshFragment<T, VM> implements PtrHandler, LoadMoreListView.OnLoadMoreListener {
    private static final String LOG_TAG = BaseListFragment.class.getSimpleName();
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    /**
     * Null until setupAdapter runs; the null checks in applyLoadMoreResult and updateList rely on
     * that.
     */
    private MultiTypeAdapter listAdapter;
    private FrameLayout bottomContainer;
    private View headerView;
    private View footerView;
    private View rootView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * 设置一个默认的emptyview
     */
    private void initEmptyView() {
        // These ids must exist in base_fragment_list, since emptyText and emptyImage are used
        // below without null checks.
        emptyLayout = rootView.findViewById(R.id.rl_empty);
        emptyImage = rootView.findViewById(R.id.iv_empty);
        emptyText = rootView.findViewById(R.id.tv_empty_tip);

        //当eptyview显示时加载，不显示时就不加载
        if (shouldShowEmptyView()) {
            listView.setEmptyView(emptyLayout);
        }

        final String emptyInfo = getListEmptyTip(emptyLayout);
        emptyText.setText(emptyInfo);
        // A null or empty tip hides the text view instead of leaving a blank line.
        emptyText.setVisibility(TextUtils.isEmpty(emptyInfo) ? View.GONE : View.VISIBLE);

        final int emptyIcon = getListEmptyIconRes(emptyLayout);
        // Only a positive resource id is applied, so the default -1 from getListEmptyIconRes keeps
        // whatever image the layout declares.
        if (emptyIcon > 0)
            emptyImage.setImageResource(emptyIcon);
        View emptyView = createEmptyExtraView(emptyLayout);

        // A non-null extra view is appended as the last child of the empty layout, after the tip
        // and icon.
        if (null != emptyView)
            emptyLayout.addView(emptyView);

    }


    /**
     * 设置adapter
     */
    private void setupAdapter() {
        // The subclass builds the adapter against the bare list; load-more is switched on only
        // when isLoadMoreEnabled returns true, which it does not by default.
        listAdapter = createListAdapter(listView);
        listView.setLoadingMoreEnabled(isLoadMoreEnabled());

        // Header and footer are only read here, so setHeaderView and setFooterView must be called
        // before createRefreshContentView builds the list. Adding them before setAdapter also lets
        // ListView wrap the adapter.
        if (null != headerView) {
            listView.addHeaderView(headerView);
        }
        if (null != footerView) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(listAdapter);
        // Runs last, so a subclass sees the list with header, footer and adapter already attached.
        onListReady(listView, listAdapter);
    }


    /**
     * 初始化view
     */
    private void initViews() {
        //listview和刷新
        listView = rootView.findViewById(R.id.lv_list);
        refreshLayout = rootView.findViewById(R.id.pt_refresh);
        bottomContainer = rootView.findViewById(R.id.fl_bottom_container);

        // The empty view is prepared before the adapter is set.
        initEmptyView();

        ViewCompat.setNestedScrollingEnabled(listView, true);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // This fragment is the handler, so checkCanDoRefresh decides whether a pull starts and
        // onRefreshBegin issues the 102 request.
        refreshLayout.setPtrHandler(this);
        listView.finishLoading();
        listView.setOnLoadMoreListener(this);

        setupAdapter();
        // The bottom container is handed out only after the list is fully set up.
        onBottomReady(bottomContainer);
    }


    /**
     * 显示
     * 101: 首次加载, 102: 下拉刷新, 103: 加载更多
     *
     * @param data           数据
     * @param listData       数据集合
     * @param reoadReoadType 请求类型
     */
    public void handleResult(@Nullable T data, @Nullable List listData, int reoadReoadType) {
        // When interceptLoadSuccess returns true the subclass has handled the whole result and
        // nothing below runs.
        if (interceptLoadSuccess(data, reoadReoadType)) return;

        // The first load stores the data and switches the status layer to content; listData is not
        // used on this branch.
        if (101 == reoadReoadType) {
            this.data = data;
            statusView.showSucceed(true);
        } else if (102 == reoadReoadType) {
            //刷新后的数据重新赋值
            onDataChanged(data);
            // Replaces the adapter contents and then ends the refresh through refreshListComplete.
            updateList(listData);
        } else if (103 == reoadReoadType) {
            // Only the page list matters here; a null list is treated as no more pages (state 3)
            // by applyLoadMoreResult.
            applyLoadMoreResult(listData, true);
        }
    }

    protected String getListEmptyTip(RelativeLayout parent) {
        return ViewUtils.getString(R.string.base_empty_data_tip);
    }

    protected int getListEmptyIconRes(RelativeLayout parent) {
        // -1 means no icon; see the positive-id check in initEmptyView.
        return -1;
    }

    @NonNull
    @Override
    public View createRefreshContentView() {
        Context context = getContext();

        if (context == null) {
            // Falls back to the application context when the fragment is not attached, so the
            // layout can still be inflated.
            context = ViewUtils.getAppContext();
        }
        // Inflating with a null parent means the root's XML layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.base_fragment_list, null);

        initViews();
        return rootView;
    }

    /**
     * 错误
     *
     * @param mgs
     * @param nextIndex
     * @param reoadReoadType
     */
    @Override
    public void onLoadFailed(String mgs, int nextIndex, int reoadReoadType) {
        if (interceptLoadError(mgs, nextIndex, reoadReoadType)) return;

        if (101 == reoadReoadType) {
            statusView.showError();
        } else if (102 == reoadReoadType) {
            // On a failed refresh the current rows stay, the toast shows the fixed refresh-error
            // text rather than mgs, and refreshListComplete stops the pull.
            showToast(getContext().getString(R.string.base_load_refresh_error));
            refreshListComplete();
        } else if (103 == reoadReoadType) {
            // Failure sets load-more state 2 (load failed) without touching the rows.
            applyLoadMoreResult(null, false);
        }
    }

    /**
     * 加载成功
     *
     * @param data 列表数据
     */
    @Override
    public void onLoadSuccess(@Nullable T data, int reoadReoadType) {
        if (null == data) {
            // Null is passed on as both data and page list, and handleResult treats it by request
            // type; for 103 it means no more pages.
            handleResult(null, null, reoadReoadType);
        } else if (data instanceof List) {
            // A List result serves as both the data object and the rows; for example, on refresh a
            // 20-item list becomes this.data and the adapter contents.
            handleResult(data, (List) data, reoadReoadType);
        } else {
            // Any other type is rejected with code 1001, as this screen needs list data.
            throw new DataTypeException(" data not list data , link:showSuccess(T data, List lvData, int mode)", 1001);
        }
    }

    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {
        // canRefresh defaults to false, so pull-to-refresh is off unless a subclass enables it.
        // Only the list's own frame pulls, not the shell's outer one, which refreshListComplete
        // does not complete.
        return (frame == refreshLayout && canRefresh() && !ViewUtils.blocksPullToRefresh(listView));
    }

    /**
     * 子类允许重写
     * 数据变化赋值
     *
     * @param newData
     */

    @Override
    protected void onDataChanged(@Nullable T newData) {
        // Unlike the parent's no-op, this keeps this.data in step with refreshed results.
        this.data = newData;
    }


    /**
     * 设置列表的footer
     */
    protected void setFooterView(@NonNull View footerView) {
        this.footerView = footerView;
    }

    protected void setHeaderView(@NonNull View headerVeiw) {
        this.headerView = headerVeiw;
    }

    /**
     * 自动刷新
     */
    protected void autoRefreshList() {
        // Does nothing before createRefreshContentView has built the refresh frame.
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * notice:
     * 改变数据的时候需要通知数据变化
     * {@link #updateList(List)} 内部处理了此逻辑
     */
    @NonNull
    public MultiTypeAdapter getListAdapter() {
        // Null until createRefreshContentView has run.
        return listAdapter;
    }

    @NonNull
    public LoadMoreListView getListView() {
        // Null until createRefreshContentView has run.
        return listView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate already observes the load state; this adds a second observer for
        // list-state events, so both channels reach this fragment.
        if (null != viewModel)
            viewModel.getListState().observe(this, new ListEventObserver());
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        listView.setSelection(listView.getBottom());
        // A no-op here; a subclass must override loadMoreData to request the next page, whose
        // result is handled as request type 103.
        loadMoreData();
    }

    protected void loadMoreData() {
    }

    /**
     * 刷新
     *
     * @param frame
     */
    @Override
    public void onRefreshBegin(@NonNull PtrFrameLayout frame) {
        // A pull goes through requestRefresh, so overriding that changes what a pull loads.
        requestRefresh();
    }

    /**
     * 加载更多的结果，状态 1: 还有更多, 2: 加载失败, 3: 没有更多
     */
    protected void applyLoadMoreResult(@Nullable List<?> work, boolean isSuccess) {
        if (!isSuccess) {
            listView.setLoadMoreState(2);
        } else {
            // Without an adapter a successful result is dropped and the load-more state is left
            // unchanged.
            if (null != listAdapter) {
                Logger.debug(LOG_TAG, "onLoadMoreRequested--start");
                if (null == work) {
                    listView.setLoadMoreState(3);
                } else {
                    //没有达到分页大小，设置没有更多
                    if (work.size() >= listView.getPageSize()) {
                        // Example with page size 20: 20 items are appended and state 1 keeps
                        // paging on; 7 items are appended and state 3 marks the end; a null list
                        // appends nothing and sets state 3.
                        listAdapter.addAll(work);
                        listView.setLoadMoreState(1);
                    } else {
                        listAdapter.addAll(work);
                        listView.setLoadMoreState(3);
                    }
                }
            }
        }
    }

    /**
     * * 刷新
     */
    protected void requestRefresh() {
        loadData(102);
    }

    /**
     * Both the adapter and the refresh layout must exist, so this is only valid after
     * createRefreshContentView.
     */
    public void refreshListComplete() {
        listAdapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    /**
     * 默认替换数据的方法。
     * 简单替换数据并刷新列表
     *
     * @param workData
     */
    protected <T> void updateList(@Nullable List<T> workData) {
        // Before the view is built the refreshed rows are dropped and the refresh is not
        // completed.
        if (null != listAdapter) {
            listAdapter.replaceAll(workData);
            refreshListComplete();
        }
    }


    /**
     * 列表初始化后，用于设置一些属性
     *
     * @param listView 列表
     * @param adapter  adapter
     */
    protected void onListReady(@NonNull ListView listView, @NonNull BaseAdapter adapter) {

    }

    /**
     * 底部显示 可以添加按钮
     *
     * @param bottomContainer 底部
     */
    protected void onBottomReady(@NonNull FrameLayout bottomContainer) {

    }

    @Nullable
    protected View createEmptyExtraView(RelativeLayout frameLayout) {
        return null;
    }

    @NonNull
    protected abstract MultiTypeAdapter createListAdapter(ListView listView);

    /**
     * 是否把空布局设置为列表的EmptyView
     */
    protected boolean shouldShowEmptyView() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 是否允许下拉刷新
     */
    protected boolean canRefresh() {
        return false;
    }

    class ListEventObserver implements Observer<LoadResult> {
        @Override
        public void onChanged(@Nullable LoadResult result) {
            // result.offset and result.count become the index and request type that onLoadFailed
            // and handleResult expect; codes other than 1, 2 and 3 are ignored.
            switch (result.code) {
                // 加载失败
                case 1:
                    onLoadFailed((String) result.data, result.offset, result.count);
                    break;
                // 加载成功
                case 2:
                    // The success event supplies the data and the rows separately, unlike
                    // onLoadSuccess, which uses one List for both.
                    handleResult((T) result.data, result.items, result.count);
                    break;
                // 刷新完成
                case 3:
                    // Code 3 only notifies the adapter and ends the refresh, with no data change.
                    refreshListComplete();
                    break;
            }
        }
    }

}
