/*
 * A FrameLayout that stacks full-size error, empty and loading views and shows at most one of them
 * according to an integer status. It builds the content view through a callback the first time
 * success is shown. Every state method records the status, plus any content for the empty view,
 * and then posts updateVisibility to the handler from ComponentFactory, so the views change on a
 * later run of that handler. Subclasses can replace the three views by overriding the create
 * methods; a null return leaves that state without a view. The error view's reload action calls
 * reload, which marks reloading and asks the callback for new data.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.core.basicres.util.ComponentFactory;

/**
 * 多状态布局
 */
public class StatusLayout extends FrameLayout {
    /**
     * 加载中
     */
    public static final int STATUS_LOADING = 0x01;
    /**
     * 重新加载中
     */
    public static final int STATUS_RELOADING = 0x02;
    /**
     * 加载失败
     */
    public static final int STATUS_ERROR = 0x03;
    /**
     * 空数据
     */
    public static final int STATUS_EMPTY = 0x04;
    /**
     * 加载成功
     */
    public static final int STATUS_SUCCEED = 0x05;
    /**
     * Holds one of the STATUS_ constants; it starts as STATUS_LOADING.
     */
    private int status;
    private LoadingFailView failView;
    private LoadingView loadingView;
    private EmptyView emptyView;
    private View loadedView;
    private Context context;
    private StatusCallback callback;

    /**
     * The views are added as error, then empty, then loading, so the loading view is drawn on top;
     * the loaded view, added later, sits above all three.
     */
    private void initViews() {
        status = STATUS_LOADING;

        failView = createFailView();
        if (failView != null) {
            addView(failView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        emptyView = createEmptyView();
        if (emptyView != null) {
            addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loadingView = createLoadingView();
        if (loadingView != null) {
            addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // Overridden create methods run during construction, before any subclass field
        // initializers have run.
        scheduleUpdate();
    }

    private void notifyReload() {
        if (callback != null) callback.reloadNew();
    }

    private void updateVisibility() {
        if (loadingView != null) {
            // Loading and reloading share the one loading view, which also gets show or hide so it
            // follows the same state.
            loadingView.setVisibility(status == STATUS_LOADING || status == STATUS_RELOADING ? View.VISIBLE : View.INVISIBLE);
            if (status == STATUS_LOADING || status == STATUS_RELOADING) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
        if (failView != null) {
            failView.setVisibility(status == STATUS_ERROR ? View.VISIBLE : View.INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(status == STATUS_EMPTY ? View.VISIBLE : View.INVISIBLE);
        }

        // The content view is created only once, on the first success, and only when a callback
        // exists; without a callback, success leaves every child hidden.
        if (status == STATUS_SUCCEED && loadedView == null) {
            // 延迟创建
            if (callback != null) {
                loadedView = callback.createLoadedView();
                addView(loadedView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        if (loadedView != null) {
            loadedView.setVisibility(status == STATUS_SUCCEED ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void scheduleUpdate() {
        // Each posted run reads status when it executes, so several state calls in a row all end
        // up applying the last status.
        ComponentFactory.getInstance(getContext()).getHandler().post(new Runnable() {
            @Override
            public void run() {
                updateVisibility();
            }
        });

    }

    /**
     * 重新加载
     */
    public void reload() {
        // Status is set before the callback runs, so a callback that sets a new status
        // synchronously overrides reloading.
        status = STATUS_RELOADING;
        notifyReload();
        scheduleUpdate();
    }

    protected EmptyView createEmptyView() {
        return new EmptyView(getContext(), null);
    }

    protected LoadingFailView createFailView() {
        LoadingFailView loadingFailView = new LoadingFailView(getContext());
        loadingFailView.setReloadOperate(this::reload);
        return loadingFailView;
    }

    protected LoadingView createLoadingView() {
        return new LoadingView(getContext());
    }

    public View getEmptyView() {
        return emptyView;
    }

    public int getStatus() {
        return status;
    }

    public void refreshStatus() {
        // The two checks chain: ERROR or EMPTY becomes LOADING, then LOADING becomes RELOADING.
        // ERROR, EMPTY and LOADING therefore all end as RELOADING, while SUCCEED and RELOADING
        // stay as they are.
        if (status == STATUS_ERROR || status == STATUS_EMPTY) {
            status = STATUS_LOADING;
        }
        if (status == STATUS_LOADING) {
            status = STATUS_RELOADING;
        }
        scheduleUpdate();
    }

    /**
     * 显示空图片，不会强制转成无网络状态
     */
    public void showEmptyImage(int imgRes) {
        // This relies on createEmptyView having returned a view.
        status = Status.EMPTY.getCode();
        emptyView.show(imgRes);
        scheduleUpdate();
    }

    /**
     * 显示空文案资源
     */
    public void showEmptyTipRes(int tipRes, int iconRes) {
        showEmptyTipAndImage(getContext().getString(tipRes), iconRes);
    }

    public void showEmptyView(View emptyView) {
        status = Status.EMPTY.getCode();
        this.emptyView.setView(emptyView);
        scheduleUpdate();
    }

    public void showEmptyTip(String emptyTip) {
        showEmptyTipAndImage(emptyTip, -1);
    }

    public void showEmptyTipAndImage(String emptyTip, int imgRes) {
        status = Status.EMPTY.getCode();
        // An empty tip keeps the current text, and an image of -1 keeps the current image.
        if (!TextUtils.isEmpty(emptyTip)) {
            emptyView.setTip(emptyTip);
        }
        if (imgRes != -1) {
            emptyView.setImg(imgRes);
        }
        scheduleUpdate();
    }

    public void showError() {
        status = Status.ERROR.getCode();
        scheduleUpdate();
    }

    public Status getStatusEnum() {
        return null;
    }

    /**
     * Choosing SUCCEED drops any existing content view, so the next update builds a fresh one from
     * the callback; other statuses keep it and only hide it.
     */
    public void applyStatus(Status status) {
        this.status = status.getCode();
        if (status == Status.SUCCEED && loadedView != null) {
            removeView(loadedView);
            this.loadedView = null;
        }
        scheduleUpdate();
    }

    /**
     * With false, an existing content view is reused and simply shown again.
     */
    public void showSucceed(boolean removeLoadedView) {
        status = Status.SUCCEED.getCode();
        if (removeLoadedView && loadedView != null) {
            removeView(loadedView);
            this.loadedView = null;
        }
        scheduleUpdate();
    }

    /**
     * The callback is stored before initViews so that the update it posts can build the content
     * view.
     */
    public StatusLayout(Context context, StatusCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    public StatusLayout(Context context, StatusCallback callback, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    public StatusLayout(Context context, StatusCallback callback, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * Only the final states have enum values; loading and reloading are entered through reload and
     * refreshStatus.
     */
    public enum Status {
        ERROR(STATUS_ERROR),
        EMPTY(STATUS_EMPTY),
        SUCCEED(STATUS_SUCCEED);

        int code;

        Status(int status) {
            this.code = status;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * createLoadedView is called when success is first shown after creation or after the content
     * view was removed; reloadNew is called on each reload.
     */
    public interface StatusCallback {
        View createLoadedView();

        /**
         * 重新加载新的数据
         */
        void reloadNew();
    }
}
