package cn.alnora.basicres.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.alnora.basicres.R;

public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, View.OnClickListener {

    // Load more states
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NO_MORE = 3;

    // Default page size for load more detection
    public static final int DEFAULT_PAGE_SIZE = 20;

    private int lastTouchY;
    protected boolean fixedHeadClick = false;
    private boolean loadComplete = false;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private boolean loadingMoreEnabled = true;
    private boolean noMore;
    private LoadMoreListener loadMoreListener;
    private TextView loadText;
    private ProgressBar loadProgress;
    private LinearLayout loadMoreLayout;
    private View footerView;
    private boolean loadingMore;
    private View headerView;
    private int headerHeight;
    private int headerWidth;
    private HeaderUpdater headerUpdater;
    private ExpandableListAdapter adapter;
    private boolean headerPressed = false;
    private View pressedView;

    /**
     * Supplies and binds the sticky header view of the expandable list.
     */
    public interface HeaderUpdater {

        /**
         * Creates the header view instance.
         *
         * @return the header view instance
         */
        View createHeaderView();

        /**
         * Binds the header to the actual group being displayed at the moment.
         *
         * @param v             the header view
         * @param firstVisibleGroup the actual group position
         */
        void bindHeader(View v, int firstVisibleGroup);
    }

    /**
     * Listener interface for load more requests.
     * Implement this interface to set the callback for load more.
     *
     * <pre class="prettyprint">
     *     // Set the load more listener
     *     sExpandableListView.setOnLoadMoreListener(new SExpandableListView.LoadMoreListener() {
     *         &#064;Override
     *         public void onLoadMore() {
     *
     *         }
     *     });
     * </pre>
     */
    public interface LoadMoreListener {

        /**
         * Called when the user reaches the bottom of the list and more
         * items should be loaded.
         */
        void onLoadMore();
    }

    private boolean pullRefreshEnabled = false;
    private OnScrollListener scrollListener;

    public SExpandableListView(Context context) {
        this(context, null);
    }

    public SExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFadingEdgeLength(0);
        initFooter(context);
        // The list listens to its own scrolling so the sticky header follows every scroll.
        super.setOnScrollListener(this);
    }

    /**
     * Only child rows are counted, not group rows, and none without an adapter. This walks every
     * group and runs on each idle scroll and each footer check.
     */
    private int countChildren(ExpandableListAdapter adapter) {
        int childCount = 0;
        if (adapter == null) {
            return childCount;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            childCount += adapter.getChildrenCount(i);
        }
        return childCount;
    }

    /**
     * Only direct children are searched, last-drawn first, so the topmost clickable child wins. If
     * none contains the point, the header itself is returned. A non-group header is returned as
     * is.
     */
    private View findTouchedChild(View parent, int x, int y) {
        if (!(parent instanceof ViewGroup)) {
            return parent;
        }

        ViewGroup viewGroup = (ViewGroup) parent;
        int childCount = viewGroup.getChildCount();
        boolean customOrder = isChildrenDrawingOrderEnabled();
        View target = null;
        int childIndex = childCount - 1;
        for (int i = childIndex; i >= 0; i--) {
            int childPos = customOrder ? getChildDrawingOrder(childCount, i) : i;
            View child = viewGroup.getChildAt(childPos);
            if (isPointInClickableView(child, x, y)) {
                target = child;
                break;
            }
        }
        if (target == null) {
            target = viewGroup;
        }
        return target;
    }

    private void initFooter(Context context) {
        loadingMore = false;
        footerView = LayoutInflater.from(context).inflate(R.layout.base_refresh_footer, this, false);
        loadProgress = footerView.findViewById(R.id.pull_to_load_progress);
        loadText = footerView.findViewById(R.id.tv_load_text);
        loadMoreLayout = footerView.findViewById(R.id.ll_load_more);
        loadMoreLayout.setOnClickListener(this);
    }

    /**
     * Bounds are inclusive on all four sides and are compared in the parent's coordinates.
     */
    private boolean isPointInClickableView(View child, int x, int y) {
        return child.isClickable() && y >= child.getTop() && y <= child.getBottom() && x >= child.getLeft() && x <= child.getRight();
    }

    /**
     * Shows the loading state in the footer and triggers the load more callback.
     */
    private void showLoading() {
        loadProgress.setVisibility(View.VISIBLE);
        loadText.setText(getContext().getString(R.string.base_load_loading));
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Shows the no more message in the footer.
     */
    private void showNoMore() {
        loadProgress.setVisibility(View.GONE);
        loadText.setText(getContext().getString(R.string.base_load_no_more));
    }

    /**
     * Updates the footer visibility and requests the next page unless a load is already running.
     */
    private void triggerLoadMore() {
        updateFooterVisibility();
        // loadingMore stays true until resetLoadState(), so repeated idle scrolls at the bottom do
        // not fire onLoadMore again while a page is pending.
        if (loadMoreListener != null && !loadingMore) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void resetTouchY() {
        lastTouchY = -1;
    }

    /**
     * Must be called after a page arrives. Until then loadComplete or loadingMore blocks any
     * further trigger from scrolling.
     */
    public void resetLoadState() {
        this.loadComplete = false;
        this.loadingMore = false;
    }

    public void updateFooterVisibility() {
        if (adapter != null) {
            // The footer is visible only once the total child count reaches pageSize. For example,
            // two groups of 10 children reach 20, which shows it with the default pageSize.
            if (countChildren(adapter) >= pageSize) {
                footerView.setVisibility(VISIBLE);
            } else {
                footerView.setVisibility(GONE);
            }
        } else {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it always sits on top of them.
        super.dispatchDraw(canvas);
        if (headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        int x = (int) me.getX();
        int y = (int) me.getY();

        int position = pointToPosition(x, y);
        // A touch that starts inside the header's current bounds is consumed here and never
        // reaches the row drawn beneath the header; a gesture begun on a row stays with the list.
        // Only DOWN and UP are acted on.
        if (headerView != null && y >= headerView.getTop() && y <= headerView.getBottom()
                && (headerPressed || me.getAction() == MotionEvent.ACTION_DOWN)) {
            if (me.getAction() == MotionEvent.ACTION_DOWN) {
                pressedView = findTouchedChild(headerView, x, y);
                headerPressed = true;
            } else if (me.getAction() == MotionEvent.ACTION_UP) {
                View target = findTouchedChild(headerView, x, y);
                // A header child is clicked only when the same clickable child got both DOWN and
                // UP. Otherwise, with fixedHeadClick set, the group under the touch point is
                // toggled, but only if the DOWN also landed on the header.
                if (target == pressedView && pressedView.isClickable()) {
                    pressedView.performClick();
                    invalidate(new Rect(0, 0, headerWidth, headerHeight));
                } else if (fixedHeadClick) {
                    long packPosition = getExpandableListPosition(position);
                    int itemGroupPosition = getPackedPositionGroup(packPosition);
                    // A group position of -1 means the point lies over no group row, so nothing is
                    // toggled.
                    if (itemGroupPosition != -1) {
                        if (headerPressed) {
                            if (isGroupExpanded(itemGroupPosition)) {
                                collapseGroup(itemGroupPosition);
                            } else {
                                expandGroup(itemGroupPosition);
                            }
                        }
                    }
                }
                headerPressed = false;
            }
            return true;
        }
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            headerPressed = false;
        }
        return super.dispatchTouchEvent(me);
    }

    public ExpandableListAdapter getmAdapter() {
        return adapter;
    }

    // Shows the no more message in the footer
    public void displayNoMore() {
        loadProgress.setVisibility(View.GONE);
        loadText.setText(getContext().getString(R.string.base_load_no_more));
    }

    protected void layoutHeader() {

        if (headerView == null) {
            return;
        }

        int firstVisiblePosition = getFirstVisiblePosition();
        long packPosition = getExpandableListPosition(firstVisiblePosition);
        int itemGroupPosition = getPackedPositionGroup(packPosition);
        int nextGroupPosition = getPackedPositionGroup(getExpandableListPosition(firstVisiblePosition + 1));
        // When the next row starts the following group, the header is pushed up as that row's top
        // enters it. For example, with headerHeight 60 and the next row's top at 40, the header is
        // laid out from -20 to 40.
        if (nextGroupPosition == itemGroupPosition + 1) {
            // Child 1 is the view for firstVisiblePosition + 1, the row checked just above.
            View firstView = getChildAt(1);
            if (firstView == null) {
                return;
            }
            if (firstView.getTop() <= headerHeight) {
                int headerTopMargin = headerHeight - firstView.getTop();
                headerView.layout(0, -headerTopMargin, headerWidth, headerHeight - headerTopMargin);
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        if (headerUpdater != null) {
            headerUpdater.bindHeader(headerView, itemGroupPosition);
        }
    }

    /**
     * Updates the load more state based on the current item count.
     * Call this method after updating the data set.
     */
    public void updateLoadMoreState() {
        // Uses the same threshold as the footer's visibility. Fewer than pageSize children is
        // taken to mean that no more pages exist.
        if (adapter != null) {
            if (countChildren(adapter) >= pageSize) {
                // There might be more data
                setLoadMoreState(STATE_LOADING);
            } else {
                // All data loaded, no more items
                setLoadMoreState(STATE_NO_MORE);
            }
        } else {
            setLoadMoreState(STATE_NO_MORE);
        }

    }

    /**
     * Call this method after loading data to mark loading as complete.
     */
    public void markLoadComplete() {
        // Blocks scroll-triggered loading until resetLoadState() is called.
        this.loadComplete = true;
    }

    public void setOnGroupClickListenerWithFixedHead(OnGroupClickListener onGroupClickListener, boolean fixedHeaderEnabled) {
        this.fixedHeadClick = fixedHeaderEnabled;
        super.setOnGroupClickListener(onGroupClickListener);
    }

    @Override
    public void onClick(View v) {
        // The footer is disabled on tap to avoid a double retry. loadingMore is not set here.
        loadMoreLayout.setEnabled(false);
        loadText.setText(getContext().getString(R.string.base_load_loading));
        loadProgress.setVisibility(View.VISIBLE);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            int headerTop = headerView.getTop();
            // Keeps the header's current top so that the push-up offset set by layoutHeader
            // survives a relayout of the list.
            headerView.layout(0, headerTop, headerWidth, headerHeight + headerTop);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own specs. Its size is cached for layout, hit
            // tests and the push-up offset.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Skips layout for an empty list, where no group exists to bind.
        if (totalItemCount > 0) {
            layoutHeader();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Runs only once scrolling settles with the last adapter row visible. getAdapter() is the
        // list's wrapped adapter, so when the footer is attached it is that last row. It also
        // needs no completed load and at least pageSize children across all groups. For example,
        // groups of 8, 7 and 4 children give 19, which with a pageSize of 20 never triggers.
        if (scrollState == SCROLL_STATE_IDLE && loadingMoreEnabled &&
                getLastVisiblePosition() == getAdapter().getCount() - 1 && !loadComplete
                && countChildren(adapter) >= pageSize) {
            // Check if user has scrolled to the bottom
            triggerLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                event.getY();
                lastTouchY = (int) event.getY();
                if (pullRefreshEnabled) {
                    int firstVisiblePosition = getFirstVisiblePosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                resetTouchY();
                break;
            default:
                resetTouchY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        this.adapter = adapter;
        // The footer is added at most once and before the adapter is handed to the list, so the
        // list wraps the adapter with the footer row.
        if (getFooterViewsCount() == 0 && loadingMoreEnabled) {
            addFooterView(footerView);
        }
        if (countChildren(adapter) < pageSize) {
            footerView.setVisibility(GONE);
        }
        super.setAdapter(adapter);
    }

    /**
     * The footer is disabled for every state except STATE_ERROR, so only a failed load can be
     * retried by tapping it. STATE_IDLE and unknown values only disable it.
     */
    public void setLoadMoreState(int loadingState) {
        loadMoreLayout.setEnabled(false);
        if (loadingState == STATE_LOADING) {
            loadText.setText(getContext().getString(R.string.base_load_loading));
            loadProgress.setVisibility(View.VISIBLE);
        } else if (loadingState == STATE_NO_MORE) {
            loadText.setText(getContext().getString(R.string.base_load_no_more));
            loadProgress.setVisibility(View.GONE);
        } else if (loadingState == STATE_ERROR) {
            loadText.setText(getContext().getString(R.string.base_load_loading_error));
            loadProgress.setVisibility(View.GONE);
            loadMoreLayout.setEnabled(true);
        }
    }

    /**
     * Enables or disables the load more feature.
     *
     * @param enabled true to enable load more
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        showNoMore();
    }

    public void setOnFixedHeadClick(boolean fixedHeadClickable) {
        this.fixedHeadClick = fixedHeadClickable;
    }

    public void setOnHeaderUpdateListener(HeaderUpdater updateListener) {
        headerUpdater = updateListener;
        if (headerUpdater == null) {
            // A null updater removes the header and zeroes its size, so drawing, touch handling
            // and layout all skip it.
            headerView = null;
            headerHeight = 0;
            headerWidth = 0;
            return;
        }
        // Binds the group at the current first visible row, so the header shows the right content
        // before the first scroll.
        int firstVisiblePosition = getFirstVisiblePosition();

        headerView = updateListener.createHeaderView();

        long packPosition = getExpandableListPosition(firstVisiblePosition);
        int itemGroupPosition = getPackedPositionGroup(packPosition);
        updateListener.bindHeader(headerView, itemGroupPosition);
        requestLayout();
        postInvalidate();
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Sets the page size for detection of whether there might be more data.
     * Note: There is a contract between SExpandableListView and the developer.
     * SExpandableListView assumes that the developer will load pageSize number of records,
     * resulting in a response less than the pageSize indicating no more data.
     *
     * @param pageSize The number of items per page
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Enables or disables pull to refresh.
     *
     * @param enabled true to enable pull to refresh
     */
    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

}
