package cn.alnora.basicres.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alnora.basicres.mvvm.BaseListLoadViewModel;
import cn.alnora.basicres.paging.pager.FixedPageStrategy;
import cn.alnora.basicres.paging.pager.PageLoader;

/**
 * 如果需要使用自定义Adapter或者三方RecyclerAdapter，使用此Fragment
 * {@link BaseListLoadViewModel}
 *
 * @param <T>:当前列表的Item数据类
 * @param <VM>：ViewModel
 */
public abstract class BaseListLoadFragment<T, VM extends BaseListLoadViewModel> extends BasePagingListFragment<T, VM> {
    protected PageLoader pagingListener;

    @Override
    protected void onRefresh() {
        if (pagingListener != null) {
            pagingListener.loadByMode(102);
        }
    }

    /**
     * 创建分页加载器并开始首次加载
     */
    @Override
    protected void loadData(int mode) {
        // The mode argument is not used. Each call swaps in a new loader and starts it with 101,
        // so earlier paging state is dropped.
        pagingListener = createPagingListener();
        if (pagingListener != null) {
            pagingListener.loadByMode(101);
        }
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

    /**
     * 根据业务逻辑处理是否需要拦截处理此错误消息
     *
     * @return true拦截消息并自处理，false为不拦截消息
     */
    @Override
    protected boolean interceptLoadError(String message, int errorCode, int totalCount) {
        // The loader is told the load failed before the base class handles the error.
        pagingListener.load(false);
        return super.interceptLoadError(message, errorCode, totalCount);
    }

    @Override
    protected boolean interceptLoadSuccess(@Nullable T item, int totalCount) {
        // The loader is told the load succeeded before the base class decides whether to intercept
        // the result.
        pagingListener.load(true);
        return super.interceptLoadSuccess(item, totalCount);
    }

    @Override
    protected void loadMoreData() {
        if (pagingListener != null) {
            pagingListener.loadByMode(103);
        }
    }

}
