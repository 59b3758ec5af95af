/*
 * Lets a RecyclerView be dragged past its top or bottom edge by shifting translationY, then
 * animates it back to zero when the gesture ends. onInterceptTouchEvent and onTouchEvent share
 * downX, downY and activePointerId, which hold the tracked pointer's last position. Each move adds
 * a scaled delta to the translation, but only after overScrolling has been set by a mostly
 * vertical move past the touch slop. The enabled flag lives in a lazily created OverScrollHelper.
 * The type starts as OVER_SCROLL_NONE, so nothing stretches until setOverScrollType is called.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CommonOverScrollRecyclerView extends RecyclerView implements OverScrollParent {

    /**
     * Fraction of finger travel that becomes translation: at 0.5, a 20px drag moves the view 10px.
     */
    private static final float DEFAULT_OVER_SCROLL_SIZE = 0.5f;

    public static final int OVER_SCROLL_BOTH = 0; // 都支持
    public static final int OVER_SCROLL_START = 1; // 仅支持顶部
    public static final int OVER_SCROLL_END = 2; // 仅支持底部
    public static final int OVER_SCROLL_NONE = -1; // 不支持

    /**
     * With NONE, onTouchEvent passes every event straight to RecyclerView.
     */
    private int overScrollType = OVER_SCROLL_NONE;
    private float overScrollSize = DEFAULT_OVER_SCROLL_SIZE;
    /**
     * Overwritten after every move, so moveX and moveY are deltas since the previous event, not
     * distances from the first touch.
     */
    private float downX, downY;
    /**
     * Set by the first move that passes the slop and cleared on up, cancel or outside; translation
     * changes only while it is true.
     */
    private boolean overScrolling;
    private int activePointerId = -1;

    /**
     * Minimum vertical movement, in pixels, before over-scroll starts; read in the three-argument
     * constructor.
     */
    private int touchSlop;

    public CommonOverScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    private OverScrollHelper overScrollHelper;

    /**
     * Every enable query, enable change and propagation goes through this single lazily created
     * helper.
     */
    private OverScrollHelper getOverScrollingChildHelper() {
        if (overScrollHelper == null) {
            overScrollHelper = new OverScrollHelper();
        }
        return overScrollHelper;
    }

    /**
     * Forwards to the helper: onTouchEvent passes false when a drag starts and true when it ends.
     */
    @Override
    public void requestDisallowIntercept(ViewParent target, boolean disallowIntercept) {
        getOverScrollingChildHelper().propagateOverScroll(target, disallowIntercept);
    }

    @Override
    public boolean isOverScrollEnabled() {
        return getOverScrollingChildHelper().isEnabled();
    }

    /**
     * Runs on every up, cancel or outside, even when the translation is already zero.
     */
    void resetOverScroll() {
        animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a child consumes the down, this view's onTouchEvent never sees it, so the baseline
        // is recorded here as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            activePointerId = ev.getPointerId(0);
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only with END is the flag switched: it is enabled only while the latest scroll callback
     * reports nonzero dy.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (overScrollType == OVER_SCROLL_END) {
            setOverScrollEnable(dy != 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled or set to NONE, the view behaves like a plain RecyclerView.
        if (!isOverScrollEnabled() || overScrollType == OVER_SCROLL_NONE) {
            return super.onTouchEvent(ev);
        }
        // Only meaningful for pointer down and pointer up events.
        final int pointerIndex = ev.getActionIndex();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int moveVindex = ev.findPointerIndex(activePointerId);
                // The tracked pointer is absent from this event, so the event is not consumed.
                if (moveVindex < 0) {
                    return false;
                } else {
                    // 计算两次滑动间距
                    final float moveX = ev.getX(moveVindex) - downX;
                    final float moveY = ev.getY(moveVindex) - downY;
                    // The move that first sets overScrolling adds no translation itself;
                    // translation starts with the following move.
                    if (overScrolling) {
                        // Example: a 30px downward move at size 0.5 gives distY 15.
                        final float distY = moveY * overScrollSize;
                        if (distY > 0) {
                            // Pulling down stretches the top only when the list is at its top and
                            // the type is START or BOTH.
                            if (!canScrollVertically(-1)
                                    && (overScrollType == OVER_SCROLL_BOTH || overScrollType == OVER_SCROLL_START)) { // 支持拉到顶部
                                float tran = getTranslationY() + distY;
                                setTranslationY(canScrollVertically(-1) && tran >= 0f ? 0f : tran);
                            } else if (getTranslationY() < 0f) {
                                // Otherwise a downward drag reduces an upward shift left by a
                                // bottom stretch. Example: a shift of -10 plus 15 gives 5, which
                                // becomes 0 if the list can still scroll up.
                                float tran = getTranslationY() + distY;
                                setTranslationY(canScrollVertically(-1) && tran >= 0f ? 0f : tran);
                            }
                        } else if (distY < 0) {
                            // Pulling up stretches the bottom only when the list is at its end and
                            // the type is END or BOTH.
                            if (!canScrollVertically(1)
                                    && (overScrollType == OVER_SCROLL_BOTH || overScrollType == OVER_SCROLL_END)) { // 支持拉到底部
                                float tran = getTranslationY() + distY;
                                setTranslationY(tran <= 0f && canScrollVertically(1) ? 0f : tran);
                            } else if (getTranslationY() > 0f) {
                                // Otherwise an upward drag reduces a downward shift, clamped to 0
                                // when the list can still scroll down.
                                float tran = getTranslationY() + distY;
                                setTranslationY(tran <= 0f && canScrollVertically(1) ? 0f : tran);
                            }
                        }
                    }
                    // Example: with a slop of 8, a move of dy 10 and dx 4 starts over-scroll; dy 6
                    // does not.
                    if (!overScrolling && Math.abs(moveY) >= touchSlop && Math.abs(moveY) >= Math.abs(moveX)) {
                        // From here on, ancestors are told not to intercept this gesture, and the
                        // helper propagates false to the parent chain.
                        overScrolling = true;
                        // 当准备开始拦截时，请求（或禁止）能够拦截触摸事件的父视图.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        requestDisallowIntercept(getParent(), false);
                    }
                }
                // Resets the baseline so that the next delta is measured from this event.
                downX = ev.getX(moveVindex);
                downY = ev.getY(moveVindex);
                // While the view is shifted, the move is consumed without scrolling the content;
                // at zero translation RecyclerView scrolls normally.
                return getTranslationY() == 0 ? super.onTouchEvent(ev) : true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the tracked pointer.
                activePointerId = ev.getPointerId(pointerIndex);
                downX = ev.getX(pointerIndex);
                downY = ev.getY(pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the tracked finger lifts, tracking moves to index 0, or to index 1 when index
                // 0 was the finger that lifted.
                if (ev.getPointerId(pointerIndex) == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    downX = ev.getX(newPointerIndex);
                    downY = ev.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Ends the gesture: parents may intercept again, the helper propagates true, and
                // the view springs back.
                getParent().requestDisallowInterceptTouchEvent(false);
                overScrolling = false;
                requestDisallowIntercept(getParent(), true);
                resetOverScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOverScrollEnable(boolean enable) {
        getOverScrollingChildHelper().setEnabled(enable);
    }

    /**
     * The annotation expects a value in (0, 1]; the method does not check it.
     */
    public void setOverScrollSize(@FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float overScrollSize) {
        this.overScrollSize = overScrollSize;
    }

    /**
     * Choosing END also disables over-scroll until onScrolled reports vertical movement.
     */
    public void setOverScrollType(@IntRange(from = -1, to = 2) int overScrollType) {
        this.overScrollType = overScrollType;
        if (overScrollType == OVER_SCROLL_END) {
            setOverScrollEnable(false);
        }
    }

    public CommonOverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonOverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors delegate here, so touchSlop is always set.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

}
