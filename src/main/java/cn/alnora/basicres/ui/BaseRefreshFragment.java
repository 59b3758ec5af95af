/*
 * Gives a fragment a StatusLayout that switches between content, empty and error, plus a
 * pull-to-refresh flow keyed by request type 101 (first load) or 102 (refresh). createContentView
 * builds the status layer once and issues a 101 load, and onRefresh and retryOnStatusClick issue
 * further loads. Results come back through LoadEventObserver on the view model's load state into
 * onLoadSuccess/onLoadFailed, which subclasses can take over through
 * interceptLoadSuccess/interceptLoadError. The empty state comes from the shared empty config
 * unless the three empty hooks are overridden.
 */
package cn.alnora.basicres.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.BaseLoadViewModel;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.basicres.view.StatusLayout;

import image.data.DataHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 有下拉刷新的fragment,具备加载框架
 * 请求类型 101: 首次加载, 102: 下拉刷新
 */
public abstract class BaseRefreshFragment<T, VM extends BaseLoadViewModel> extends BaseTitleBarFragment<VM> implements StatusLayout.StatusCallback {
    public T data;
    public StatusLayout statusView;
    
    protected abstract void loadData(int loadRequestType);

    @NonNull
    protected abstract View createRefreshContentView();


    /**
     * 数据变化时回调，子类可重写
     *
     * @param data
     */
    protected void onDataChanged(@Nullable T data) {

    }

    @NonNull
    @Override
    public View createLoadedView() {
        return createRefreshContentView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != viewModel)
            viewModel.getLoadState().observe(this, new LoadEventObserver());
    }

    @NonNull
    @Override
    protected View createContentView() {
        // The status layer is kept across view recreation, but the 101 load below is issued every
        // time this runs.
        if (null == statusView) {
            statusView = new StatusLayout(getActivity(), this);
        }
        loadData(101);
        return statusView;
    }

    @Override
    protected void onRefresh() {
        //加载数据
        loadData(102);
    }

    protected int getEmptyIconRes(ViewGroup parentView) {
        // The defaults come from the empty config of the DataHolder singleton's component.
        return DataHolder.getInstance().getComponent().getEmptyConfig().getEmptyIconRes();
    }

    protected String getEmptyTip(ViewGroup parentView) {
        return DataHolder.getInstance().getComponent().getEmptyConfig().getEmptyTip();
    }


    protected View createEmptyView(ViewGroup parentView) {
        return DataHolder.getInstance().getComponent().getEmptyConfig().createEmptyView();
    }

    /**
     * 当子类不重写此方法时调用
     *
     * @param data
     * @param reoadReoadType
     */
    public void onLoadSuccess(@Nullable T data, int reoadReoadType) {
        if (interceptLoadSuccess(data, reoadReoadType)) return;

        // The data is stored and onDataChanged is called before the branches, so subclasses see
        // every result, including null and other request types.
        this.data = data;
        onDataChanged(data);
        // Null data shows the empty state whatever the request type (and ends a refresh).
        if (null == data) {
            showEmptyState();
            if (reoadReoadType == 102) {
                completeRefresh();
            }
        } else if (reoadReoadType == 101) {
            // A 101 result shows the content, and a 102 result only ends the refresh; any other
            // type, such as 103, just stores the data.
            statusView.showSucceed(true);
        } else if (reoadReoadType == 102) {
            completeRefresh();
        }
    }

    /**
     * 当子类不重写此方法时调用
     */
    public void onLoadFailed(String mgs, int loadRequeType, int reoadReoadType) {
        if (interceptLoadError(mgs, loadRequeType, reoadReoadType)) return;
        // Only 101 and 102 are handled: a failed 101 replaces the screen with the error page, and
        // a failed 102 keeps the content and toasts mgs.
        if (reoadReoadType == 101) {
            statusView.showError();
        } else if (reoadReoadType == 102) {
            showToast(mgs);
            completeRefresh();
        }
    }


    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {

        // A pull starts only at scroll offset 0 while the status is empty or content, so loading
        // and error screens cannot be pulled.
        return isRefreshEnabled() && getScrollOffset() == 0 && (statusView.getStatus() == StatusLayout.STATUS_EMPTY
                || statusView.getStatus() == StatusLayout.STATUS_SUCCEED) && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }


    /**
     * 重试
     */
    @Override
    public void reloadNew() {
        // A retry repeats the first load, so a success goes through the 101 branch and shows the
        // content.
        loadData(101);
    }

    public void retryOnStatusClick() {
        if (null != statusView) {
            int status = statusView.getStatus();
            // An error status retries the first load, an empty or content status refreshes with
            // 102, and any other status does nothing.
            switch (status) {
                case StatusLayout.STATUS_ERROR:
                    reloadNew();
                    break;
                case StatusLayout.STATUS_EMPTY:
                case StatusLayout.STATUS_SUCCEED:
                    //下拉刷新
                    onRefresh();
                    break;
            }
        }
    }

    protected void showEmptyState() {
        // All three hooks are evaluated even when a custom view is used.
        final View emptyView = createEmptyView(statusView);
        final String tip = getEmptyTip(statusView);
        final int iconRes = getEmptyIconRes(statusView);
        //优先使用自定义的空布局，否则显示提示文字和图标
        if (null != emptyView) {
            statusView.showEmptyView(emptyView);
        } else {
            statusView.showEmptyTipAndImage(tip, iconRes);
        }
    }

    @NonNull
    public StatusLayout getStatusView() {
        return statusView;
    }


    /**
     * 子类返回true时拦截默认的失败处理
     *
     * @param errorMsg 错误信息
     */
    protected boolean interceptLoadError(String errorMsg, int loadRequestType, int statusLoadSucceed) {
        return false;
    }

    /**
     * 子类返回true时拦截默认的成功处理
     *
     * @param data
     */
    protected boolean interceptLoadSuccess(@Nullable T data, int statusLoadSucceed) {
        return false;
    }


    class LoadEventObserver implements Observer<ActionEvent> {
        @Override
        public void onChanged(@Nullable ActionEvent actionEvent) {
            switch (actionEvent.type) {
                // 加载失败
                case 1:
                    String errMsg = (String) actionEvent.data;
                    // actionEvent.index and actionEvent.total carry the load index and request
                    // type; types other than 1 and 2 are ignored.
                    onLoadFailed(errMsg, actionEvent.index, actionEvent.total);
                    break;
                // 加载成功
                case 2:
                    onLoadSuccess((T) actionEvent.data, actionEvent.total);
                    break;
            }
        }
    }
}
