/*
 * Same drag-to-stretch behaviour as the RecyclerView variant, built on NestedScrollView: vertical
 * drags past the slop shift translationY by a scaled delta, and releasing animates back to zero.
 * downX, downY and activePointerId are shared between interception and touch handling and hold the
 * tracked pointer's last position. The default type is BOTH, and the constructor turns off the
 * platform edge glow so that only the translation shows. Enabling is held by a lazily created
 * OverScrollHelper, which nothing in this class switches on its own.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class CommonOverScrollView extends NestedScrollView implements OverScrollParent {

    /**
     * At 0.5, a 40px drag moves the view 20px.
     */
    private static final float DEFAULT_OVER_SCROLL_SIZE = 0.5f;

    public static final int OVER_SCROLL_BOTH = 0; // 默认都支持
    public static final int OVER_SCROLL_START = 1; // 仅支持顶部
    public static final int OVER_SCROLL_END = 2; // 仅支持底部
    public static final int OVER_SCROLL_NONE = -1; // 不支持

    /**
     * Defaults to BOTH, so top and bottom stretching work as soon as the helper reports enabled.
     */
    private int overScrollType = OVER_SCROLL_BOTH;
    private float overScrollSize = DEFAULT_OVER_SCROLL_SIZE;
    /**
     * Updated after every move, which makes each computed movement a per-event delta.
     */
    private float downX, downY;
    /**
     * Translation is applied only while this is true; it is cleared when the gesture ends.
     */
    private boolean overScrolling;
    private int activePointerId = -1;

    private int touchSlop;

    public CommonOverScrollView(@NonNull Context context) {
        this(context, null);
    }

    private OverScrollHelper overScrollHelper;

    /**
     * The helper is created on first use and reused for every later call.
     */
    private OverScrollHelper getOverScrollingChildHelper() {
        if (overScrollHelper == null) {
            overScrollHelper = new OverScrollHelper();
        }
        return overScrollHelper;
    }

    /**
     * onTouchEvent calls this with false as a drag starts and with true on release.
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
     * Springs back over 300ms with deceleration, whether or not the view was shifted.
     */
    void resetOverScroll() {
        animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A child that takes the down hides it from onTouchEvent, so the starting point is
        // captured here too.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            activePointerId = ev.getPointerId(0);
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled or NONE, NestedScrollView handles the event unchanged.
        if (!isOverScrollEnabled() || overScrollType == OVER_SCROLL_NONE) {
            return super.onTouchEvent(ev);
        }
        final int pointerIndex = ev.getActionIndex();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int moveVindex = ev.findPointerIndex(activePointerId);
                // The tracked pointer is missing, so the move is not consumed.
                if (moveVindex < 0) {
                    return false;
                } else {
                    // 计算两次滑动间距
                    final float moveX = ev.getX(moveVindex) - downX;
                    final float moveY = ev.getY(moveVindex) - downY;
                    // Translation starts only on the move after the one that crosses the slop.
                    if (overScrolling) {
                        // Example: a -24px move at size 0.5 gives distY -12, pulling the view up
                        // by 12px.
                        final float distY = moveY * overScrollSize;
                        if (distY > 0) {
                            // Stretching down needs the content at its top and the type START or
                            // BOTH.
                            if (!canScrollVertically(-1)
                                    && (overScrollType == OVER_SCROLL_BOTH || overScrollType == OVER_SCROLL_START)) { // 支持拉到顶部
                                float tran = getTranslationY() + distY;
                                setTranslationY(canScrollVertically(-1) && tran >= 0f ? 0f : tran);
                            } else if (getTranslationY() < 0f) {
                                // Otherwise a downward drag pays back an upward shift, clamped to
                                // 0 if the content can scroll up.
                                float tran = getTranslationY() + distY;
                                setTranslationY(canScrollVertically(-1) && tran >= 0f ? 0f : tran);
                            }
                        } else if (distY < 0) {
                            // Stretching up needs the content at its bottom and the type END or
                            // BOTH.
                            if (!canScrollVertically(1)
                                    && (overScrollType == OVER_SCROLL_BOTH || overScrollType == OVER_SCROLL_END)) { // 支持拉到底部
                                float tran = getTranslationY() + distY;
                                setTranslationY(tran <= 0f && canScrollVertically(1) ? 0f : tran);
                            } else if (getTranslationY() > 0f) {
                                // Otherwise an upward drag reduces a downward shift, clamped to 0
                                // if the content can scroll down.
                                float tran = getTranslationY() + distY;
                                setTranslationY(tran <= 0f && canScrollVertically(1) ? 0f : tran);
                            }
                        }
                    }
                    // Starts when the vertical delta is at least the slop and no smaller than the
                    // horizontal delta.
                    if (!overScrolling && Math.abs(moveY) >= touchSlop && Math.abs(moveY) >= Math.abs(moveX)) {
                        // Parent interception is blocked for the rest of the gesture, and the
                        // helper propagates false.
                        overScrolling = true;
                        // 当准备开始拦截时，请求（或禁止）能够拦截触摸事件的父视图.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        requestDisallowIntercept(getParent(), false);
                    }
                }
                // The baseline becomes this event's position.
                downX = ev.getX(moveVindex);
                downY = ev.getY(moveVindex);
                // While the view is shifted, moves are consumed here; otherwise NestedScrollView
                // scrolls.
                return getTranslationY() == 0 ? super.onTouchEvent(ev) : true;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = ev.getPointerId(pointerIndex);
                downX = ev.getX(pointerIndex);
                downY = ev.getY(pointerIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(pointerIndex) == activePointerId) {
                    // Tracking switches to the other of the first two pointers when the tracked
                    // one lifts.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    downX = ev.getX(newPointerIndex);
                    downY = ev.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Releases the parents, clears the drag state, propagates true and animates back.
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
     * Expected in (0, 1]; not validated.
     */
    public void setOverScrollSize(@FloatRange(from = 0.0, fromInclusive = false, to = 1.0) float overScrollSize) {
        this.overScrollSize = overScrollSize;
    }

    /**
     * Unlike the RecyclerView variant, this leaves the enabled flag untouched.
     */
    public void setOverScrollType(@IntRange(from = -1, to = 2) int overScrollType) {
        this.overScrollType = overScrollType;
    }

    public CommonOverScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonOverScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off NestedScrollView's own edge effect so that it does not draw alongside the
        // translation.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

}
