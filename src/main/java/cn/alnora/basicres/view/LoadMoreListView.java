/*
 * ListView that asks a listener for the next page when the user settles at the end of the list.
 * onScroll records the position just past the last visible row. onScrollStateChanged calls
 * loadMore once scrolling is idle at the end, provided loading is enabled, no load is in progress,
 * no-more is not set and at least pageSize data rows exist. The caller then reports the result
 * through setLoadMoreState or finishLoading, both of which clear the loading flag. After an error,
 * tapping the footer asks the listener again.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alnora.basicres.ResourceIds;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private static final String TAG = LoadMoreListView.class.getSimpleName();
	private static final int MAX_PAGE_SIZE = 100; // 最大是100
	private static final int DEFAULT_PAGE_SIZE = 20; // 默认是20
	/**
	 * Read by setAdapter, which adds the footer only when this is true, and by every idle check.
	 */
	private boolean loadMoreEnabled = true;
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_ERROR = 2; //数据异常
	public static final int STATE_NO_MORE = 3;
	private LayoutInflater inflater;

	private RelativeLayout footerView;
	private TextView pullToLoadText;//没有用
	private ProgressBar progressBar;
	private LinearLayout loadMoreContainer;
	private TextView loadMoreText;
	/**
	 * Set in loadMore so that the listener is not called twice for one page; cleared by
	 * finishLoading and setLoadMoreState.
	 */
	private boolean loading;
	/**
	 * Once set, automatic loading stops until resetNoMore is called.
	 */
	private boolean noMore = false;
	private boolean footerAdded;

	private OnLoadMoreListener listener;

	/**
	 * One past the last visible index; it equals the wrapped adapter's count when the final row or
	 * footer is on screen.
	 */
	private int lastVisiblePosition;
	/**
	 * The adapter the caller passed in, whose count excludes headers and footers, unlike
	 * getAdapter().
	 */
	private BaseAdapter adapter;


	private int pageSize = DEFAULT_PAGE_SIZE;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);

		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));

		// Inflated without a parent and attached as a list footer in setAdapter.
		footerView = (RelativeLayout) inflater.inflate(ResourceIds.LayoutIds.base_refresh_footer, null);
		pullToLoadText = (TextView) footerView.findViewById(ResourceIds.IdRes.pull_to_load_text);
		progressBar = (ProgressBar) footerView.findViewById(ResourceIds.IdRes.pull_to_load_progress);
		loadMoreContainer = (LinearLayout) footerView.findViewById(ResourceIds.IdRes.ll_load_more);
		loadMoreText = (TextView) footerView.findViewById(ResourceIds.IdRes.tv_load_text);
		loading = false;
		setOnScrollListener(this);
		// Only the inner container is clickable, and setLoadMoreState enables it only for
		// STATE_ERROR.
		loadMoreContainer.setOnClickListener(this);
	}

	private void loadMore() {
		// Refreshes footer visibility even when an in-progress load causes the listener call to be
		// skipped.
		updateFooterVisibility();
		if (listener != null && !loading) {
			loading = true;
			listener.onLoadMore();
		}

	}

	public void resetNoMore() {
		noMore = false;
	}


	/**
	 * 更新footer的显示隐藏
	 */
	public void updateFooterVisibility() {
		// Example: with pageSize 20, 15 rows hide the footer and 20 rows show it.
		if (adapter != null && adapter.getCount() >= pageSize) {
			footerView.setVisibility(VISIBLE);
		} else {
			footerView.setVisibility(GONE);
		}
	}

	public void finishLoading() {
		loading = false;
	}

	/**
	 * Fewer rows than pageSize is treated as the last page, which also sets noMore.
	 */
	public void refreshLoadMoreState() {
		if (adapter != null && adapter.getCount() >= pageSize) {
			setLoadMoreState(STATE_LOADING);
		} else {
			setLoadMoreState(STATE_NO_MORE);
		}
	}

	public void setNoMore() {
		noMore = true;
	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void onClick(View view) {
		// Disabled right away so that repeated taps do not fire repeated loads; only STATE_ERROR
		// enables it again.
		loadMoreContainer.setEnabled(false);
		loadMoreText.setText(getContext().getString(ResourceIds.StringIds.base_load_loading));
		progressBar.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisiblePosition = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getAdapter() returns the list's own adapter, which includes header and footer views.
		if (getAdapter() == null) {
			return;
		}
		if (getAdapter().getCount() == 0) {
			return;
		}
		if (loading) {
			return;
		}
		// Example: with 1 header, 20 rows and the footer, the count is 22, so loading triggers
		// when scrolling stops with position 22 visible.
		if (loadMoreEnabled && (lastVisiblePosition == getAdapter().getCount()) && (scrollState == OnScrollListener.SCROLL_STATE_IDLE) && !noMore) {
			// Header and footer counts are removed to get the data rows: 22 - 1 - 1 = 20, which
			// meets a pageSize of 20.
			if (getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() >= pageSize) {
				loadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The footer is added only once, after any footer of the page, and only if load-more is
		// enabled at this moment. Calling setLoadingMoreEnabled later does not add or remove it.
		if (!footerAdded && loadMoreEnabled) {
			addFooterView(footerView);
			footerAdded = true;
		}
		// A short first list hides the footer; it reappears only through updateFooterVisibility,
		// which loadMore also calls.
		if (adapter.getCount() < pageSize) {
			footerView.setVisibility(View.GONE);
		}
		// The footer is added before super.setAdapter, which ListView requires on platform levels
		// below 19.
		super.setAdapter(adapter);
	}

	public void setLoadMoreState(int state) {
		// Every state clears loading and disables the footer first; a state other than the three
		// handled ones does only this.
		this.loading = false;
		loadMoreContainer.setEnabled(false);
		if (state == STATE_LOADING) {
			loadMoreText.setText(getContext().getString(ResourceIds.StringIds.base_load_loading));
			progressBar.setVisibility(View.VISIBLE);
		} else if (state == STATE_NO_MORE) {
			setNoMore();
			loadMoreText.setText(getContext().getString(ResourceIds.StringIds.base_load_no_more));
			progressBar.setVisibility(View.GONE);
		} else if (state == STATE_ERROR) {
			loadMoreText.setText(getContext().getString(ResourceIds.StringIds.base_load_loading_error)); //如果加载失败，点击可重试
			progressBar.setVisibility(View.GONE);
			// After a failure, a tap on the footer goes to onClick, which asks the listener again.
			loadMoreContainer.setEnabled(true);
		}
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		listener = onLoadMoreListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 加载更多回调
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
