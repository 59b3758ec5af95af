/*
 * Delegates list paging to a PageLoader. Each requestData call builds a new loader from
 * getPageManager and starts it with mode 101, and pull refresh and load-more send modes 102 and
 * 103 to that loader. The loader calls doLoad, which hands cursor, index and count to the
 * subclass's onPageLoad. Results report back to the loader through load(true) or load(false)
 * before the base handling runs.
 */
package cn.alnora.basicres.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.paging.pager.FixedPageStrategy;
import cn.alnora.basicres.paging.pager.PageLoader;

public abstract class BaseAutoListLoadActivity<T, VM extends BaseListLoadViewModel> extends BaseListLoadActivity<T, VM> {

    protected PageLoader pageManager;

    @Override
    protected void requestData(int mode) {
        // A new loader replaces the old one on every call, and the mode argument is not passed on;
        // the loader is always started with 101.
        pageManager = getPageManager();
        if (pageManager != null) {
            pageManager.loadByMode(101);
        }
    }

    @Override
    protected boolean interceptError(String error, int mode, int index) {
        // pageManager is used without a null check, so requestData must have run before any result
        // arrives.
        pageManager.load(false);
        return super.interceptError(error, mode, index);
    }

    @Override
    protected boolean interceptSuccess(@Nullable T data, int mode) {
        // The loader is told the load succeeded, so it takes the next refresh or load more.
        pageManager.load(true);
        return super.interceptSuccess(data, mode);
    }

    @Override
    protected void onPullRefresh() {
        if (pageManager != null) {
            pageManager.loadByMode(102);
        }
    }

    @Override
    protected void onLoadMoreRequested() {
        if (pageManager != null) {
            pageManager.loadByMode(103);
        }
    }

    @Override
    protected void onRefreshStart() {
        if (pageManager != null) {
            pageManager.loadByMode(102);
        }
    }

    @NonNull
    public PageLoader getPageManager() {
        // Default loader with fixed paging; doLoad forwards straight to the subclass.
        return new FixedPageStrategy() {
            @Override
            public void doLoad(long cursor, int index, int count) {
                onPageLoad(cursor, index, count);
            }
        };
    }

    protected abstract void onPageLoad(long cursor, int index, int count);
}
