/*
 * Builds a single-result page with pull-to-refresh and a StatusLayout that switches between the
 * error, empty and loaded content. getContentView subscribes to the view model's load state,
 * inflates the refresh layout, places the page view in the content container, registers this
 * activity as the pull handler and starts loadData(101). A pull gesture calls loadData(102).
 * Results come back through RefreshStateObserver into showSuccess or showError, which update
 * pageView and end the pull animation in mode 102. Subclasses provide loadData and
 * createContentView.
 */
package cn.alnora.basicres.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.BaseLoadViewModel;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.basicres.view.StatusLayout;
import cn.alnora.basicres.ResourceIds;
import app.core.basicres.util.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新基类
 */
public abstract class BaseRefreshLoadActivity<T, VM extends BaseLoadViewModel>
        extends BaseActivity<VM>
        implements PtrHandler, StatusLayout.StatusCallback {
    private static final String TAG = BaseRefreshLoadActivity.class.getSimpleName();

    protected FrameLayout contentContainer;
    protected PtrClassicFrameLayout refreshLayout;
    protected StatusLayout pageView;

    /**
     * Holds the latest success result, including null; it is set before onDataLoaded runs.
     */
    protected T data;

    @NonNull
    @Override
    public View getContentView() {
        //状态
        if (viewModel != null) {
            // Attached only when viewModel is non-null; otherwise results must be delivered by
            // calling showSuccess or showError directly.
            viewModel.getLoadState().observe(this, new RefreshStateObserver());
        }
        View contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.base_activity_refresh, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void reloadNew() {
        // Reloads in first-load mode, so a failure shows the error page rather than a toast.
        loadData(101);
    }

    private void initViews(@NonNull View contentView) {
        contentContainer = contentView.findViewById(ResourceIds.IdRes.fl_refresh_content);
        refreshLayout = contentView.findViewById(ResourceIds.IdRes.pt_refresh);

        // pageView is reused if it already exists. It is detached from any old parent, because an
        // Android view can have only one parent, and the container is cleared so it holds only
        // pageView.
        if (pageView == null) pageView = new StatusLayout(this, this);
        ViewUtils.removeFromParent(pageView);
        contentContainer.removeAllViews();
        contentContainer.addView(pageView);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // With this activity as the handler, checkCanDoRefresh and onRefreshBegin here decide when
        // a pull starts and what it loads.
        refreshLayout.setPtrHandler(this);

        // The first load starts inside getContentView, before the view is returned, so a
        // subclass's loadData must work at that point.
        loadData(101);
    }

    //**************刷新模块start**************
    protected boolean isRefreshEnabled() {
        // The default false keeps pulling disabled unless a subclass overrides it.
        return false;
    }

    @Override
    public void onRefreshBegin(@NonNull PtrFrameLayout frame) {
        requestRefresh();
    }

    protected void requestRefresh() {
        // Mode 102 results end the pull through refreshComplete in showSuccess or showError.
        loadData(102);
    }

    @Override
    public boolean checkCanDoRefresh(@NonNull PtrFrameLayout frame, View content, View header) {
        // Only the page's own frame pulls (not the shell's outer one, which this page never
        // completes). Also requires the content to be at its top and the page status to be 4 or 5.
        return frame == refreshLayout && isRefreshEnabled() && !ViewUtils.canScrollUp(content) && (pageView.getStatus() == StatusLayout.STATUS_EMPTY
                || pageView.getStatus() == StatusLayout.STATUS_SUCCEED);
    }

    protected void finishRefresh() {
        // Needs initViews to have run; unlike triggerAutoRefresh, it does not check refreshLayout
        // for null.
        refreshLayout.refreshComplete();
    }

    protected void triggerAutoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @NonNull
    public StatusLayout getPageView() {
        return pageView;
    }

    //**************刷新模块end**************

    @Override
    @NonNull
    public View createLoadedView() {
        // As the StatusCallback hook, this supplies the subclass's content view to pageView.
        return createContentView();
    }

    @NonNull
    protected abstract View createContentView();

    /**
     * The three empty-state hooks are consulted only when showSuccess gets null data; a non-null
     * getEmptyView wins over the text and image.
     */
    protected String getEmptyText(FrameLayout flContainer) {
        return ViewUtils.getContext().getString(ResourceIds.StringIds.base_empty_data_tip);
    }

    //获取自定义空布局图片
    protected int getEmptyImageRes(FrameLayout flContainer) {
        return -1;
    }

    //获取自定义空布局
    protected View getEmptyView(FrameLayout flContainer) {
        return null;
    }

    /**
     * Calls made here use 101 for the first load or reload and 102 for a pull refresh.
     */
    protected abstract void loadData(int mode);

    /**
     * Returning true skips all default handling, including refreshComplete, so an override must
     * end the pull itself in mode 102.
     */
    protected boolean interceptError(String msg, int code, int mode) {
        return false;
    }

    protected boolean interceptSuccess(@Nullable T data, int mode) {
        return false;
    }

    protected void onDataLoaded(@Nullable T data) {
    }

    class RefreshStateObserver implements Observer<ActionEvent> {
        @Override
        public void onChanged(@Nullable ActionEvent event) {
            // Type 1 is an error, passing index as the request code and total as the mode; type 2
            // is a success, passing total as the mode; other types are ignored.
            switch (event.type) {
                case 1:
                    showError((String) event.data, event.index, event.total);
                    break;
                case 2:
                    showSuccess((T) event.data, event.total);
                    break;
            }
        }
    }

    public void showError(String msg, int offsetOrReqCode, int mode) {
        if (interceptError(msg, offsetOrReqCode, mode)) return;

        // Modes other than 101 and 102 get no default handling; for 102, a null or empty msg falls
        // back to the default refresh-error string.
        if (101 == mode) {
            //首刷失败
            pageView.showError();
        } else if (102 == mode) {
            refreshLayout.refreshComplete();
            //下拉刷新失败
            showToast(TextUtils.isEmpty(msg) ? ViewUtils.getString(ResourceIds.StringIds.base_load_refresh_error) : msg);
        }
    }

    public void showSuccess(@Nullable T data, int mode) {
        if (interceptSuccess(data, mode)) return;

        this.data = data;
        onDataLoaded(data);
        // Null data shows the custom empty view if one is given, or else the empty text with the
        // image resource, which defaults to -1.
        if (null == data) {
            View emptyView = getEmptyView(contentContainer);
            String emptyText = getEmptyText(contentContainer);
            int imgId = getEmptyImageRes(contentContainer);
            if (null != emptyView) {
                pageView.showEmptyView(emptyView);
            } else {
                pageView.showEmptyTipAndImage(emptyText, imgId);
            }
        }

        // A refresh only ends the pull animation. Any other mode with data marks the page loaded.
        if (102 == mode) {
            refreshLayout.refreshComplete();
        } else if (null != data) {
            pageView.showSucceed(true);
        }
    }
}
