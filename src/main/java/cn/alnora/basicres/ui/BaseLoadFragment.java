/*
 * Lazily starts the first load (request 101) once the fragment is resumed, visible to the user and
 * inside a visible parent, and only if it has not loaded before. onResume and setUserVisibleHint
 * each update a flag and then call lazyLoad. After a load, notifyChildFragments retries lazyLoad
 * on visible BaseLoadFragment children, whose own check may have failed while this parent was
 * hidden. Results come back through FragmentLoadObserver on the view model's load state and switch
 * the shared StatusLayout between content, empty and error.
 */
package cn.alnora.basicres.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.BaseLoadViewModel;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.basicres.view.StatusLayout;

import app.core.basicres.util.ViewUtils;

import java.util.List;

/**
 * 执行fragment懒加载的基类BaseLoadFragment，基础Fragment,需要设置数据源，用来加载数据
 */
public abstract class BaseLoadFragment<T, VM extends BaseLoadViewModel> extends BaseTitleBarFragment<VM> implements StatusLayout.StatusCallback {
    private static final String LOG_TAG = BaseLoadFragment.class.getSimpleName();
    public T data;
    public StatusLayout statusView;
    private boolean resumed;
    // Starts as the fragment's own hint (true), so a fragment that no ViewPager hides, such as one
    // added to an activity or a ViewPager2 page, loads once resumed.
    private boolean userVisible = true;
    /**
     * Set when the first load is issued and never cleared here, so lazyLoad loads at most once per
     * instance; reloadNew ignores it.
     */
    private boolean dataRequested;

    protected abstract void loadData(int loadRequestType);

    @NonNull
    protected abstract View inflateContentView();

    /**
     * 刷新fragmentchile
     */
    private void notifyChildFragments() {
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : childFragments) {
            if (fragment instanceof BaseLoadFragment) {
                // Only children still marked visible are retried; hidden ones wait for their own
                // setUserVisibleHint call.
                if (((BaseLoadFragment<?, ?>) fragment).userVisible) {
                    ((BaseLoadFragment<?, ?>) fragment).lazyLoad();
                }

            }
        }
    }


    private boolean isParentVisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            // A top-level fragment has no parent to wait for.
            return true;
        }
        // Only a BaseLoadFragment parent gates its children (and retries them once it loads); any
        // other parent counts as visible, as no one would retry its children.
        return !(parentFragment instanceof BaseLoadFragment) || ((BaseLoadFragment<?, ?>) parentFragment).userVisible;
    }

    /**
     * 加载数据只有同时满足 当前页面可见 && 父fragment页面可见 && 数据没有请求
     */
    public void lazyLoad() {
        // Example: a ViewPager page made visible before onResume fails the resumed check, then
        // loads when onResume sets the flag and calls lazyLoad again.
        if (resumed && userVisible && isParentVisible() && !dataRequested) {
            loadData(101);
            // Set only after the request is issued; the children are retried last.
            dataRequested = true;
            notifyChildFragments();
        }
    }

    /**
     * 默认的加载布局
     */
    @NonNull
    @Override
    public View createLoadedView() {
        return inflateContentView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when there is no view model, so load results then never reach this fragment.
        if (null != viewModel)
            viewModel.getLoadState().observe(this, new FragmentLoadObserver());
    }

    @NonNull
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The status layout is created once and reused when the view is recreated; detaching it
        // from any old parent lets it be returned again.
        if (null == statusView) {
            statusView = new StatusLayout(getActivity(), this);
        }
        ViewUtils.removeFromParent(statusView);
        return statusView;
    }
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        lazyLoad();
    }

    /**
     * 用于状态层点击事件 加载数据
     */
    @Override
    public void reloadNew() {
        // A retry from the status layer reloads with 101 directly and bypasses the lazy checks.
        loadData(101);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Assigned before lazyLoad, so a page that becomes visible while already resumed loads at
        // once.
        userVisible = isVisibleToUser;
        lazyLoad();
    }


    @NonNull
    public StatusLayout getStatusView() {
        return statusView;
    }

    /**
     * 加载成功：数据为空时显示空页面，否则显示内容
     *
     * @param data
     * @param reoadReoadType
     */
    public void showLoadSuccess(@Nullable T data, int reoadReoadType) {
        if (handleLoadSuccess(data, reoadReoadType)) {
            return;
        }
        if (null == data) {
            // A null result shows the empty image for this request type instead of the content.
            statusView.showEmptyImage(reoadReoadType);
        } else {
            this.data = data;
            statusView.showSucceed(true);
        }
    }


    /**
     * 处理加载成功的时候默认调用和不同请求类型处理方式
     * 子类复写需要不等于false 返回true
     *
     * @param data           加载完成之后的数据
     * @param reoadReoadType 加载成功之后的状态
     */
    protected boolean handleLoadSuccess(@Nullable T data, int reoadReoadType) {
        return false;
    }

    /**
     * 处理加载失败的时候默认调用和不同请求类型处理方式
     * 子类复写需要不等于false 返回true
     */
    protected boolean handleLoadError(String errorMsg, int reoadReoadType) {
        return false;
    }


    /**
     * 加载失败时显示错误页面
     */
    public void showLoadError(String mgs, int loadRequeType, int reoadReoadType) {
        // Returning true from handleLoadError skips the error page; loadRequeType is not passed
        // on.
        if (handleLoadError(mgs, reoadReoadType)) {
            return;
        }
        statusView.showError();
    }

    class FragmentLoadObserver implements Observer<ActionEvent> {
        @Override
        public void onChanged(@Nullable ActionEvent actionEvent) {
            switch (actionEvent.type) {
                // 加载失败
                case 1:
                    String errMsg = (String) actionEvent.data;
                    // actionEvent.total carries the request type in both branches; other event
                    // types are ignored.
                    showLoadError(errMsg, actionEvent.index, actionEvent.total);
                    break;
                // 加载成功
                case 2:
                    showLoadSuccess((T) actionEvent.data, actionEvent.total);
            }
        }
    }


}
