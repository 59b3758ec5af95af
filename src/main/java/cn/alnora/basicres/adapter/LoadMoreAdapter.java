package cn.alnora.basicres.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.alnora.basicres.adapter.baserecycler.BaseViewHolder;
import cn.alnora.basicres.adapter.baserecycler.HeaderFooterAdapter;

import app.shared.basicres.R;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;

import java.util.List;

/**
 * 为 BaseRecyclerAdapter 添加加载更多功能
 * <p>
 * 当 Item 的数量大于等于 pageSize 时，在最后显示加载更多布局：
 * LoadMoreContainer（整体是可以点击的）包含 progressbar、loadingText
 * <p>
 * 当 Item 数量小于 pageSize 时，不显示
 * <p>
 * 当处于正在加载更多时，显示 progressbar、loadingText 为正在加载中
 * <p>
 * 当处于无更多时，隐藏 progressbar，loadingText 为 无更多
 * <p>
 * 当处于加载更多失败时，隐藏 progressbar，loadingText 为 加载失败，LoadMoreContainer 可点击重新加载
 */
public class LoadMoreAdapter extends HeaderFooterAdapter {
    public static final String TAG;

    //以下为加载状态常量
    public static final int STATE_HIDDEN = -1;  //隐藏
    public static final int STATE_IDLE = 0;  //未加载
    public static final int STATE_LOADING = 1;  //加载中
    public static final int STATE_ERROR = 2;  //出错
    public static final int STATE_NO_MORE = 3;  //无更多

    static {
        TAG = "LoadMoreAdapter";
    }

    private LinearLayout loadMoreContainer;
    /**
     * 加载中文本
     */
    private TextView loadingText;
    /**
     * 加载中进度条
     */
    private ProgressBar progressBar;

    /**
     * 加载更多监听
     */
    private LoadMoreListener loadMoreListener;

    /**
     * Holds one of the STATE_ constants and starts at STATE_IDLE.
     */
    private int loadState = STATE_IDLE;
    /**
     * Set once the listener has been asked for the next page, until a new state comes in.
     */
    private boolean loadRequested;
    /**
     * A page of at least pageSize items means more may follow. For example, with pageSize 20, a
     * page of 20 keeps loading and a page of 12 ends with STATE_NO_MORE.
     */
    private int pageSize = 20;

    public LoadMoreAdapter(@NonNull RecyclerView.Adapter<BaseViewHolder> adapter) {
        super(adapter);
    }

    /**
     * Does nothing until the footer has been bound and its views captured. STATE_IDLE leaves the
     * views as they are. Only STATE_ERROR enables the container again, so tapping to retry works
     * only after a failure.
     */
    private void updateFooter() {
        if (loadMoreContainer == null) {
            return;
        }
        if (loadState == STATE_LOADING) {
            loadingText.setText(ViewUtils.getString(R.string.base_load_loading));
            progressBar.setVisibility(View.VISIBLE);
            loadMoreContainer.setEnabled(false);
        } else if (loadState == STATE_NO_MORE) {
            loadingText.setText(ViewUtils.getString(R.string.base_load_no_more));
            progressBar.setVisibility(View.GONE);

        } else if (loadState == STATE_ERROR) {
            loadingText.setText(ViewUtils.getString(R.string.base_load_loading_error));
            progressBar.setVisibility(View.GONE);
            loadMoreContainer.setEnabled(true);
        }
    }

    /**
     * Sets the state without updateFooter, because the footer views may not be bound yet.
     */
    public void addFooter(View footerView, int loadState) {
        super.addFooterView(footerView);
        this.loadState = loadState;
    }

    /**
     * 判断该位置是否需要显示加载更多
     *
     * @param position 位置
     * @return 是否需要加载更多
     */
    public boolean shouldShowLoadMore(int position) {

        if (loadState == STATE_HIDDEN) {
            // 隐藏FOOTER
            return false;
        }
        // True only for the last adapter position, and only when the inner list already holds a
        // full page and a footer exists.
        if (getRealItemCount()>= pageSize && super.getFooterCount() > 0 && getItemCount() - 1 == position) {
            return true;
        }
        return false;
    }


    /**
     * 上层设置加载更多结果
     *
     * @param newData       新增数据
     * @param requestResult 结果
     */
    public void onLoadMoreResult(@Nullable List<?> newData, boolean requestResult) {
        Logger.debug(TAG, "onLoadMoreRequested--start");
        if (!requestResult) {
            setLoadState(STATE_ERROR);
        } else {
            if (newData == null) {
                setLoadState(STATE_NO_MORE);
            } else {
                if (countItems(newData) < pageSize) {
                    addData(newData);
                    setLoadState(STATE_NO_MORE);
                } else {
                    addData(newData);
                    // STATE_LOADING makes the next bind of the footer request the following page.
                    setLoadState(STATE_LOADING);
                }
            }
        }
    }

    /**
     * 设置当前Item加载状态
     *
     * @param loadState 加载状态
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        loadRequested = false;
        updateFooter();
    }

    /**
     * 设置列表加载过程回调
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置pageSize
     *
     * @param pageSize 指定的pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 获取 Footer 个数，无需加载更多时不计入加载更多的 Footer
     *
     * @return Footer 个数
     */
    @Override
    public int getFooterCount() {
        // Drops the last footer, taken to be the load-more footer, when fewer than pageSize real
        // items exist and the state is not IDLE. For example, with pageSize 20, 5 items,
        // STATE_NO_MORE and 1 footer, this returns 0. In IDLE that footer is still counted.
        if (loadState == STATE_HIDDEN) {
            return super.getFooterCount();
        } else {
            if (getRealItemCount() < pageSize && loadState != STATE_IDLE && super.getFooterCount() >= 1) {
                return super.getFooterCount() - 1;
            }
            return super.getFooterCount();
        }
    }


    /**
     * 入口点，ViewHolder 绑定处
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Order matters. Headers are skipped, the load-more footer is wired up, other footers are
        // skipped, and the remaining positions shift by the header count for the inner adapter.
        if (isHeader(position)) {
            return;
        }
        if (isFooter(position) && shouldShowLoadMore(position)) {
            // The views are captured again on every bind, so the fields follow whichever holder
            // shows the footer now.
            loadingText = holder.getView(R.id.loading_text);
            progressBar = holder.getView(R.id.progressbar);
            loadMoreContainer = holder.getView(R.id.ll_more_container);
            // Disabled on every bind. updateFooter enables it again only for STATE_ERROR.
            loadMoreContainer.setEnabled(false);
            loadMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != loadMoreListener) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                    loadState = STATE_LOADING;
                    loadRequested = true;
                    updateFooter();
                }
            });
            // Binding the footer while LOADING is what starts the next request when the end of the
            // list scrolls into view; a bind while that request is pending asks for nothing.
            if (loadState == STATE_LOADING && !loadRequested) {
                loadRequested = true;
                if (null != loadMoreListener) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
            updateFooter();
            return;
        }
        if (isFooter(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    public interface LoadMoreListener {
        void onLoadMoreRequested();
    }

}
