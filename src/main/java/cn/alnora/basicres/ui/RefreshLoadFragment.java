/*
 * Wraps subclass content in a pull-to-refresh frame and a status layout, and switches between
 * error, empty and content states as load results arrive. onCreate subscribes a StateObserver to
 * the view model's load state: failure events go to handleLoadState and success events go to
 * onDataLoaded. onCreateView inflates the refresh layout, puts statusView in the content frame and
 * starts loadData(101). A pull calls loadData(102) through onRefreshBegin. Type 101 results change
 * what the status layout shows, while type 102 results mostly just end the refresh animation. The
 * fragment is passed to StatusLayout as its callback, so content comes from
 * createRefreshContentView.
 */
package cn.alnora.basicres.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.BaseLoadViewModel;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.basicres.view.StatusLayout;

import app.common.basicres.R;
import app.core.basicres.util.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 带下拉刷新、加载状态切换的Fragment的基类。
 * 此基类订阅ViewModel中的加载状态，并据此显示内容、空视图或错误提示。<br>
 * 1、采用此基类，ViewModel需继承BaseLoadViewModel<br>
 * 2、若派生类需下拉刷新，请重写canRefresh()返回true，默认不可下拉刷新<br>
 * 3、下拉刷新失败时，若未提供错误提示，将显示默认的刷新失败提示<br>
 * 4、加载类型：101为加载/重新加载，102为下拉刷新<br>
 */

public abstract class RefreshLoadFragment<T, VM extends BaseLoadViewModel>
        extends BaseTitleBarFragment<VM>
        implements PtrHandler, StatusLayout.StatusCallback {

    private static final String TAG = RefreshLoadFragment.class.getSimpleName();

    protected PtrClassicFrameLayout refreshLayout;
    protected FrameLayout contentLayout;
    /**
     * Created on the first view creation and reused when the view is rebuilt, so its current
     * status carries over.
     */
    protected StatusLayout statusView;
    /**
     * Last data accepted by onDataLoaded; null means the empty state was shown.
     */
    protected T data;

    private void initRefreshViews(@NonNull View rootView, LayoutInflater inflater, ViewGroup
            container) {
        refreshLayout = rootView.findViewById(R.id.pt_refresh);
        contentLayout = rootView.findViewById(R.id.fl_refresh_content);

        // The fragment's view can be created again while this instance lives, so an existing
        // status layout is kept rather than rebuilt.
        if (statusView == null) {
            statusView = new StatusLayout(getContext(), this);
        }

        // A View can have only one parent, so statusView must leave the old content frame before
        // addView, or addView throws IllegalStateException.
        ViewUtils.detachView(statusView);
        contentLayout.removeAllViews();
        contentLayout.addView(statusView);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Stops a mostly horizontal drag from starting a pull, so horizontal swipes inside the
        // content still work.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);

        // Each view creation starts a fresh first load with type 101.
        loadData(101);
    }

    /**
     * 自动刷新
     */
    protected void autoRefresh() {
        // Guarded because this may be called before onCreateView has set refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 刷新完成，结束正在刷新的动画
     */
    protected void refreshComplete() {
        // Not guarded, so call it only after onCreateView.
        refreshLayout.refreshComplete();
    }

    /**
     * With the default false, checkCanDoRefresh rejects every pull.
     */
    protected boolean canRefresh() {
        return false;
    }

    /**
     * 此方法会在onDataLoaded(data)需要显示空视图时调用
     * 默认返回base_empty_data_tip字符串
     *
     * @return 空内容提示文字
     */
    protected String getEmptyTip(FrameLayout contentLayout) {
        return ViewUtils.getAppContext().getString(R.string.base_empty_data_tip);
    }

    /**
     * 此方法会在onDataLoaded(data)需要显示空视图时调用
     * 默认返回-1
     *
     * @return 空内容提示图片
     */
    protected int getEmptyStatusCode(FrameLayout contentLayout) {
        return -1;
    }

    /**
     * 此方法会在onDataLoaded(data)需要显示空视图时调用
     * 默认返回null使用默认实现
     *
     * @return 用于显示空内容
     */
    protected View getEmptyView(FrameLayout contentLayout) {
        return null;
    }

    @NonNull
    public StatusLayout getStatusView() {
        return statusView;
    }

    protected void onRefreshRequested() {
        loadData(102);
    }

    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the subclass allows it, the content is already at its top, and
        // the status is empty or succeeded. For example, a list scrolled down makes canScrollUp
        // true and the pull is refused, and a pull during the loading or error states is also
        // refused.
        boolean result = canRefresh() && !ViewUtils.canScrollUp(content);
        return result && (statusView.getStatus() == StatusLayout.STATUS_EMPTY ||
                statusView.getStatus() == StatusLayout.STATUS_SUCCEED);
    }

    /**
     * 创建内容区域
     *
     * @return 内容区域的View，多由布局转化
     */
    @NonNull
    protected abstract View createRefreshContentView();

    /**
     * 加载数据
     *
     * @param loadedType 加载类型，101为加载/重新加载，102为下拉刷新
     */
    protected abstract void loadData(int loadedType);

    /**
     * 加载内容接口
     */
    @NonNull
    @Override
    public View createLoadedView() {
        return createRefreshContentView();
    }

    /**
     * 加载状态改变接口
     */
    public void handleLoadState(String failMsg, int completed, int loadedType) {
        // Returning true from the hook skips all default handling, including ending a running
        // refresh animation.
        if (shouldInterceptLoad(failMsg, completed, loadedType)) {
            return;
        }

        // On a failed first load the error view is shown. On a failed refresh the current content
        // stays, the animation ends and a toast shows the message, or the default refresh error
        // text if the message is empty. Other load types are ignored.
        if (101 == loadedType) {
            statusView.showError();
        } else if (102 == loadedType) {
            refreshLayout.refreshComplete();
            failMsg = TextUtils.isEmpty(failMsg) ? ViewUtils.getString(R.string
                    .base_load_refresh_error) : failMsg;
            showToast(failMsg);
        }
    }

    /**
     * 决定是否拦截handleLoadState消息
     *
     * @param failMsg    加载失败的返回信息
     * @param completed  加载状态码
     * @param loadedType 加载类型，101为加载，102为下拉刷新
     * @return 是否拦截
     */
    protected boolean shouldInterceptLoad(String failMsg, int completed, int loadedType) {
        return false;
    }

    /**
     * 加载结束，其中data==null时，视为空视图
     *
     * @param data        加载的数据
     * @param loadedType  加载类型
     */
    public void onDataLoaded(@Nullable T data, int loadedType) {
        // An intercepted result is not stored in data and does not reach onDataChanged.
        if (shouldInterceptData(data, loadedType)) {
            return;
        }
        this.data = data;
        onDataChanged(data);

        // For null data a subclass view returned by getEmptyView wins over the default tip text
        // plus status code.
        if (data == null) {
            View emptyView = getEmptyView(contentLayout);
            String failTip = getEmptyTip(contentLayout);
            int statusCode = getEmptyStatusCode(contentLayout);
            if (emptyView != null) {
                statusView.showEmptyView(emptyView);
            } else {
                statusView.showEmptyTipAndImage(failTip, statusCode);
            }
        }

        // 显示内容布局
        if (102 == loadedType) {
            refreshLayout.refreshComplete();
        } else if (data != null) {
            statusView.showSucceed(true);
        }
    }

    /**
     * 对应onDataLoaded(@Nullable T data, int loadedType)，用于决策是否中断新数据data的页面刷新
     *
     * @param data       数据
     * @param loadedType 加载类型
     * @return 是否拦截
     */
    protected boolean shouldInterceptData(@Nullable T data, int loadedType) {
        return false;
    }

    /**
     * 对应onDataLoaded(@Nullable T data, int loadedType)，用于子类处理新数据
     *
     * @param data 数据
     */
    protected void onDataChanged(@Nullable T data) {
    }

    @Override
    public void reloadNew() {
        // StatusLayout calls this to reload, for example from its error view, and it runs as a
        // first load (101).
        loadData(101);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the lifecycle owner, so events arrive only while it is active. Without a
        // view model nothing is observed and load results never reach the UI.
        if (viewModel != null) {
            viewModel.getLoadState().observe(this, new StateObserver());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.base_activity_refresh, container, false);
        initRefreshViews(rootView, inflater, container);
        return rootView;
    }

    @Override
    public void onRefreshBegin(@NonNull PtrFrameLayout ptrFrameLayout) {
        onRefreshRequested();
    }

    /**
     * Maps ActionEvent fields as follows: for type 1, data is the failure message, index is the
     * completion code and total is the load type. For type 2, data is cast unchecked to T and
     * total is the load type. Events of any other type are ignored.
     */
    class StateObserver implements Observer<ActionEvent> {
        @Override
        public void onChanged(@Nullable ActionEvent actionEvent) {
            // 1: 加载失败，2: 加载成功
            switch (actionEvent.type) {
                case 1:
                    String message = (String) actionEvent.data;
                    handleLoadState(message, actionEvent.index, actionEvent.total);
                    break;
                case 2:
                    onDataLoaded((T) actionEvent.data, actionEvent.total);
            }
        }
    }
}
