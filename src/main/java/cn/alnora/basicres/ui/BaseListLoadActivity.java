/*
 * Builds a list page inside BaseLoadActivity's status layout. createContentView inflates the list
 * layout, then wires the pull-to-refresh frame, the load-more list, the empty views and the
 * adapter. Results arrive through the base load-state observer and the list-state observer added
 * in getContentView. Both lead to showSuccess or showError, which take the initial, refresh or
 * load-more path for modes 101, 102 and 103. Refresh results replace the adapter's items;
 * load-more results append them and set the list's load-more state by comparing against the page
 * size.
 */
package cn.alnora.basicres.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.mvvm.event.LoadResult;
import cn.alnora.basicres.view.LoadMoreListView;

import common.lib.basicres.R;
import cn.alnora.basicres.adapter.base.MultiTypeAdapter;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import network.call.DataTypeException;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public abstract class BaseListLoadActivity<T, VM extends BaseListLoadViewModel> extends BaseLoadActivity<T, VM> implements PtrHandler, LoadMoreListView.OnLoadMoreListener {

    public static final String TAG = BaseListLoadActivity.class.getSimpleName();

    private View rootView;
    private ImageView emptyImage;

    private TextView emptyTip;
    private PtrClassicFrameLayout ptrLayout;
    private LoadMoreListView listView;

    private MultiTypeAdapter listAdapter;
    private RelativeLayout emptyLayout;
    private FrameLayout bottomContainer;
    private View headerView;
    private View footerView;

    /**
     * Headers and footers are added only here, during createContentView. A view passed to
     * setHeaderView or setFooterView after that is never shown.
     */
    private void setupAdapter() {
        listAdapter = createAdapter(listView);
        listView.setLoadingMoreEnabled(isLoadMoreEnabled());
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        if (footerView != null) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(listAdapter);
    }

    /**
     * 初始化空状态布局
     */
    private void initEmptyView() {
        emptyLayout = rootView.findViewById(R.id.rl_empty);

        emptyImage = rootView.findViewById(R.id.iv_empty);
        emptyTip = rootView.findViewById(R.id.tv_empty_tip);

        // Once set, the ListView shows emptyLayout in place of the list whenever the adapter is
        // empty.
        listView.setEmptyView(emptyLayout);
        String tip = getEmptyTip(emptyLayout);
        emptyTip.setText(tip);
        // A null or empty tip hides the text view instead of leaving a blank line.
        emptyTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        int imageRes = getEmptyImageRes(emptyLayout);
        // Only positive ids are applied. The default of -1 keeps the layout's own image.
        if (imageRes > 0) {
            emptyImage.setImageResource(imageRes);
        }

        View customView = getEmptyExtraView(emptyLayout);
        if (customView != null) {
            emptyLayout.addView(customView);
        }
    }

    private void initView() {
        listView = rootView.findViewById(R.id.lv_list);
        ptrLayout = rootView.findViewById(R.id.pt_refresh);
        bottomContainer = rootView.findViewById(R.id.fl_bottom_container);

        // Has to run after listView is found, because it sets the list's empty view.
        initEmptyView();

        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(this);// 刷新

        listView.finishLoading();
        listView.setOnLoadMoreListener(this);


        setupAdapter();
        initBottomView(bottomContainer);
    }

    protected void initBottomView(@NonNull FrameLayout bottomContainer) {

    }

    @Override
    @NonNull
    protected View createContentView() {
        // rootView has to be assigned before initView, because every lookup there reads from it.
        rootView = LayoutInflater.from(this).inflate(R.layout.base_fragment_list, null);
        initView();
        return rootView;
    }

    /**
     * Off by default, which makes checkCanDoRefresh return false until a subclass overrides it.
     */
    protected boolean isRefreshAllowed() {
        return false;
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    protected boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    protected void setData(@Nullable T data) {
        this.mData = data;
    }

    /**
     * setting the footerView
     */
    protected void setFooterView(@NonNull View footerView) {
        this.footerView = footerView;
    }

    /**
     * setting the header
     */
    protected void setHeaderView(@NonNull View headerView) {
        this.headerView = headerView;
    }

    protected void triggerAutoRefresh() {
        if (ptrLayout != null) {
            ptrLayout.autoRefresh();
        }
    }

    /**
     * 获取空状态的提示文字
     */
    protected String getEmptyTip(RelativeLayout emptyLayout) {
        return getString(R.string.base_empty_data_tip);
    }

    /**
     * 获取空状态时的图标
     *
     * @return 大于0时作为图片资源Id使用
     */
    protected int getEmptyImageRes(RelativeLayout emptyLayout) {
        return -1;
    }

    /**
     * 获取空状态下显示的定制化布局内容
     */
    @Nullable
    protected View getEmptyExtraView(RelativeLayout emptyLayout) {
        return null;
    }

    protected void onPullRefresh() {
        requestData(102);
    }

    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {
        // This replaces the base check completely, so the app-bar offset and status tests in
        // BaseLoadActivity do not apply to list pages.
        return isRefreshAllowed() && !ViewUtils.canScrollUp(listView);
    }

    protected abstract @NonNull
    MultiTypeAdapter createAdapter(ListView listView);

    @NonNull
    public MultiTypeAdapter getAdapter() {
        return listAdapter;
    }

    @Override
    @NonNull
    protected View getContentView() {
        if (viewModel != null) {
            // Adds a second observer for list results. super.getContentView then adds the
            // load-state observer and starts the 101 load.
            viewModel.getListState().observe(this, new ListStateObserver());
        }
        return super.getContentView();
    }

    /**
     * 获取加载更多的列表
     */
    @NonNull
    public LoadMoreListView getListView() {
        return listView;
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData(@Nullable List<?> list, boolean isSucceed) {
        // Load-more states are 2 for failure, 3 for no more data and 1 for more may follow. With a
        // page size of 20, 20 items are appended with state 1, 7 items with state 3, and null
        // appends nothing and sets state 3. On success with no adapter yet, nothing happens.
        if (!isSucceed) {
            listView.setLoadMoreState(2);
        } else if (listAdapter != null) {
            Logger.debug(TAG, "onLoadMoreRequested--start");
            if (list == null) {
                listView.setLoadMoreState(3);
            } else if (list.size() >= listView.getPageSize()) {
                listAdapter.addAll(list);
                listView.setLoadMoreState(1);
            } else {
                listAdapter.addAll(list);
                listView.setLoadMoreState(3);
            }
        }
    }


    @Override
    public void onLoadMore() {
        // 在触发Action前，先让列表滚动到底部
        listView.setSelection(listView.getBottom());
        onLoadMoreRequested();
    }

    /**
     * 加载更多时触发的请求
     */
    protected void onLoadMoreRequested() {

    }

    @Override
    public void onRefreshBegin(@NonNull PtrFrameLayout frame) {
        onPullRefresh();
    }

    public void refreshComplete() {
        // The adapter is notified before the pull header is closed, so the list is up to date when
        // the header collapses.
        listAdapter.notifyDataSetChanged();
        ptrLayout.refreshComplete();// 刷新结束
        refreshCommComplete();
    }

    /**
     * When the adapter is not created yet, this does nothing, including not ending the refresh.
     */
    public <T> void refreshData(@Nullable List<T> list) {
        if (listAdapter != null) {
            listAdapter.replaceAll(list);
            refreshComplete();
        }
    }

    @Override
    public void showError(String msg, int errorCode, int type) {
        if (interceptError(msg, errorCode, type)) {
            return;
        }
        if (101 == type) {
            basePager.showError();
        } else if (102 == type) {
            // 在刷新失败时给个提示
            showToast(getString(R.string.base_load_refresh_error));
            refreshComplete();
        } else if (103 == type) {
            loadMoreData(null, false);
        }
    }

    @Override
    public void showSuccess(@Nullable T data, int type) {
        if (data == null) {
            showSuccess(null, null, type);
        } else if (data instanceof List) {
            showSuccess(data, (List) data, type);
        } else {
            throw new DataTypeException(" data not list data , link:showSuccess(T data, List lvData, int mode)", 1001);
        }
    }

    public void showSuccess(@Nullable T data, @Nullable List list, int type) {
        if (interceptSuccess(data, type)) {
            return;
        }
        if (101 == type) {
            // The initial load sets mData directly and skips setData, while the refresh path goes
            // through setData.
            this.mData = data;
            basePager.showSucceed(true);
        } else if (102 == type) {
            // 刷新完毕
            setData(data);
            refreshData(list);
        } else if (103 == type) {
            loadMoreData(list, true);
        }
    }

    /**
     * result must not be null. For code 2, count is the mode and items the list. For code 1, data
     * is the message, offset the error code and count the mode. Code 3 only ends the refresh.
     */
    class ListStateObserver implements Observer<LoadResult> {

        @Override
        public void onChanged(@Nullable LoadResult result) {
            switch (result.code) {
                case 2:
                    showSuccess((T) result.data, result.items, result.count);
                    break;
                case 1:
                    showError((String) result.data, result.offset, result.count);
                    break;
                case 3:
                    refreshComplete();
                    break;
            }
        }
    }
}
