package cn.alnora.basicres.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.paging.pager.FixedPageStrategy;
import cn.alnora.basicres.paging.pager.PageLoader;

/**
 * 如果需要使用自定义Adapter或者三方RecyclerAdapter，使用此Activity
 *
 * @param <T>:当前列表的Item数据类
 * @param <VM>：ViewModel
 */
public abstract class BaseListLoadActivity2<T, VM extends BaseListLoadViewModel> extends BasePagingListActivity<T, VM> {

    protected PageLoader pagingListener;

    @Override
    protected void loadData(int mode) {
        pagingListener = createPagingListener();
        if (pagingListener != null) {
            pagingListener.loadByMode(101);
        }
    }

    @Override
    protected void loadMoreData() {
        if (pagingListener != null) {
            pagingListener.loadByMode(103);
        }
    }

    @Override
    protected void requestRefresh() {
        if (pagingListener != null) {
            pagingListener.loadByMode(102);
        }
    }

    /**
     * 根据业务逻辑处理是否需要拦截处理此错误消息
     *
     * @return true拦截消息并自处理，false为不拦截消息
     */
    @Override
    protected boolean interceptLoadError(String message, int errorCode, int totalCount) {
        // The loader is told the load failed before the base class decides whether to intercept
        // the error.
        pagingListener.load(false);
        return super.interceptLoadError(message, errorCode, totalCount);
    }

    @Override
    protected boolean interceptLoadSuccess(@Nullable T item, int mode) {
        // The loader is told the load succeeded, so it takes the next request.
        pagingListener.load(true);
        return super.interceptLoadSuccess(item, mode);
    }

    /**
     * 当前页面请求网络的具体实现
     *
     * @param param：上一个请求的参数
     * @param mode：下一个请求参数
     * @param number：页面大小
     */
    protected abstract void onPageLoad(long param, int mode, int number);

    @NonNull
    protected PageLoader createPagingListener() {
        // Every request the loader makes is passed on to onPageLoad with its param, mode and page
        // size, in the order onPageLoad names them.
        return new FixedPageStrategy() {
            @Override
            public void doLoad(long param, int number, int mode) {
                onPageLoad(param, mode, number);
            }
        };
    }

}
