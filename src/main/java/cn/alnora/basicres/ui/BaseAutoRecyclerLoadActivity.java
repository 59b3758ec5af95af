/*
 * Same paging flow as the list variant, but for the recycler base. requestData builds a new
 * PageLoader, copies its page size into the load-more adapter, and starts the loader with mode
 * 101. Refresh and load-more send 102 and 103 to the loader, and results report back with
 * load(true) or load(false). The loader's doLoad calls the subclass's onPageLoad.
 */
package cn.alnora.basicres.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.paging.pager.FixedPageStrategy;
import cn.alnora.basicres.paging.pager.PageLoader;

import cn.alnora.basicres.adapter.LoadMoreAdapter;

public abstract class BaseAutoRecyclerLoadActivity<T, VM extends BaseListLoadViewModel> extends BaseRecyclerLoadActivity<T, VM> {

    protected PageLoader pageManager;

    @Override
    protected void requestData(int mode) {
        // A fresh loader replaces any earlier one, and the mode argument is ignored.
        pageManager = getPageManager();
        LoadMoreAdapter wrapperAdapter = getWrapperAdapter();
        if (wrapperAdapter != null) {
            // The adapter takes its page size from the loader, so both measure a full page the
            // same way.
            wrapperAdapter.setPageSize(pageManager.getPageSize());
        }
        if (pageManager != null) {
            pageManager.loadByMode(101);
        }
    }

    @Override
    protected boolean interceptError(String error, int mode, int index) {
        // Relies on requestData having set pageManager, since there is no null check here.
        pageManager.load(false);
        return super.interceptError(error, mode, index);
    }

    @Override
    protected void onRefreshStart() {
        if (pageManager != null) {
            pageManager.loadByMode(102);
        }
    }

    @Override
    protected boolean interceptSuccess(@Nullable T data, int mode) {
        // Tells the loader the page succeeded before the base class shows it.
        pageManager.load(true);
        return super.interceptSuccess(data, mode);
    }

    @NonNull
    public PageLoader getPageManager() {
        return new FixedPageStrategy() {
            @Override
            public void doLoad(long cursor, int index, int count) {
                onPageLoad(cursor, index, count);
            }
        };
    }

    protected abstract void onPageLoad(long cursor, int index, int count);

    @Override
    public void onLoadMoreRequested() {
        if (pageManager != null) {
            pageManager.loadByMode(103);
        }
    }
}
