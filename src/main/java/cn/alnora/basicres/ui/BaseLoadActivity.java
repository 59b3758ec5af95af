/*
 * Wraps a page in a StatusLayout that switches between error, empty and loaded states, driven by
 * the view model's load state. getContentView adds the observer, creates the layout once, and
 * starts the first load with requestData(101); refreshes use mode 102. showSuccess and showError
 * decide what to show from the mode, after interceptSuccess and interceptError let subclasses take
 * over. Empty-state content comes from the shared DataHolder configuration unless a subclass
 * overrides the getters.
 */
package cn.alnora.basicres.ui;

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

public abstract class BaseLoadActivity<T, VM extends BaseLoadViewModel> extends BaseActivity<VM> implements StatusLayout.StatusCallback {

    public StatusLayout basePager;
    public T mData;

    @Override
    public boolean checkCanDoRefresh(@Nullable PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when canPullToRefresh holds, the app-bar offset is 0, the layout
        // shows empty or loaded content, and PtrDefaultHandler finds the content able to be pulled
        // down.
        return canPullToRefresh()
                && getAppBarVerticalOffset() == 0
                && (basePager.getStatus() == StatusLayout.STATUS_EMPTY || basePager.getStatus() == StatusLayout.STATUS_SUCCEED)
                && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * create the main view
     */
    @Override
    @NonNull
    public View createLoadedView() {
        // Gives StatusLayout its loaded content by delegating to the subclass.
        return createContentView();
    }

    protected abstract @NonNull
    View createContentView();

    @Override
    @NonNull
    protected View getContentView() {
        if (viewModel != null) {
            viewModel.getLoadState().observe(this, new LoadStateObserver());
        }
        // The layout is created only once. Each call still adds another observer and starts a new
        // 101 load.
        if (basePager == null) {
            basePager = new StatusLayout(this, this);
        }
        requestData(101);
        return basePager;
    }

    @Override
    protected void onRefreshStart() {
        requestData(102);
    }


    @NonNull
    public StatusLayout getPageView() {
        return basePager;
    }

    public void normalRefresh() {
        if (basePager != null) {
            // An error triggers a full reload with mode 101, while empty or loaded content
            // triggers onRefreshStart. Any other status is ignored.
            switch (basePager.getStatus()) {
                case StatusLayout.STATUS_ERROR:
                    reloadNew();
                    break;
                case StatusLayout.STATUS_EMPTY:
                case StatusLayout.STATUS_SUCCEED:
                    onRefreshStart();
                    break;
            }
        }
    }

    protected abstract void requestData(int mode);

    @Override
    public void reloadNew() {
        requestData(101);
    }

    protected void setData(@Nullable T data) {
    }

    public void showError(String msg, int errorCode, int mode) {
        if (interceptError(msg, errorCode, mode)) {
            return;
        }
        // Mode 101 replaces the page with the error view. Mode 102 keeps the content, shows msg
        // and ends the refresh. Other modes do nothing here.
        if (101 == mode) {
            basePager.showError();
        } else if (102 == mode) {
            showToast(msg);
            refreshCommComplete();
        }
    }

    protected boolean interceptError(String msg, int errorCode, int mode) {
        return false;
    }

    public void showSuccess(@Nullable T data, int mode) {
        if (interceptSuccess(data, mode)) {
            return;
        }
        // Data is stored and passed to setData before the null check, so a null result clears
        // mData. A null result shows the empty state in any mode (and ends a refresh).
        this.mData = data;
        setData(data);
        if (data == null) {
            showEmptyState();
            if (102 == mode) {
                refreshCommComplete();
            }
        } else if (101 == mode) {
            basePager.showSucceed(true);
        } else if (102 == mode) {
            refreshCommComplete();
        }
    }

    protected boolean interceptSuccess(@Nullable T data, int mode) {
        return false;
    }

    protected void showEmptyState() {
        // All three getters are called, but a custom view takes priority over the tip and image.
        View emptyCustomView = getEmptyCustomView(basePager);
        String emptyMessage = getEmptyMessage(basePager);
        int emptyImageResId = getEmptyImageResId(basePager);
        if (emptyCustomView != null) {
            basePager.showEmptyView(emptyCustomView);
        } else {
            basePager.showEmptyTipAndImage(emptyMessage, emptyImageResId);
        }
    }

    /**
     * set the icon show on empty situation
     */
    protected int getEmptyImageResId(ViewGroup root) {
        return DataHolder.getInstance().getComponent().getEmptyConfig().getImageResId();
    }

    /**
     * get the Empty String
     */
    protected String getEmptyMessage(ViewGroup root) {
        return DataHolder.getInstance().getComponent().getEmptyConfig().getMessage();
    }

    /**
     * if the empty view should be show ,pleases return the custom empty view
     */
    @Nullable
    protected View getEmptyCustomView(ViewGroup root) {
        return DataHolder.getInstance().getComponent().getEmptyConfig().getCustomView();
    }

    /**
     * event must not be null. total carries the mode and index the error code. Type 2 is success,
     * type 1 is error, and any other type is ignored.
     */
    class LoadStateObserver implements Observer<ActionEvent> {
        @Override
        public void onChanged(@Nullable ActionEvent event) {
            switch (event.type) {
                case 2:
                    showSuccess((T) event.data, event.total);
                    break;
                case 1:
                    showError((String) event.data, event.index, event.total);
                    break;
            }
        }
    }
}
