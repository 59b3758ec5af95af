package cn.alnora.basicres.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.alnora.bubbleview.ArrowBubble;
import cn.alnora.bubbleview.BubblePopupWindow;
import cn.alnora.bubbleview.BubbleTextView;

/** J33: the bubble popup points at its anchor and closes on a tap; the list overscrolls at its top. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void bubblePopupShowsBelowItsAnchorWithTheArrowOnTopAndClosesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);

        FrameLayout content = new FrameLayout(activity);
        BubbleTextView bubble = new BubbleTextView(activity);
        bubble.setText("8-16 characters");
        bubble.setPadding(10, 10, 10, 10);
        content.addView(bubble);
        BubblePopupWindow popup = new BubblePopupWindow(content, bubble);
        popup.l(true);
        popup.n(20);
        popup.p(anchor, ArrowBubble.ARROW_UP, 5);

        assertTrue(popup.isShowing());
        assertEquals(ArrowBubble.ARROW_UP, bubble.getArrowDirection());
        assertEquals(anchor, bubble.getArrowTo());
        assertEquals(10 + Math.round(bubble.getArrowHeight()), bubble.getPaddingTop());
        assertEquals(10, bubble.getPaddingBottom());

        content.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void overScrollListFollowsTheFingerPastItsTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        CommonOverScrollRecyclerView list = new CommonOverScrollRecyclerView(activity);
        parent.addView(list);
        list.setOverScrollType(CommonOverScrollRecyclerView.OVER_SCROLL_BOTH);

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 240, 0));
        assertEquals(20f, list.getTranslationY(), 0.01f);
    }
}
