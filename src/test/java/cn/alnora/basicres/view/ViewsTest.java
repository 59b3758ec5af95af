/*
 * Checks several custom views by driving them with direct calls and hand-made touch events in a
 * Robolectric activity. The bubble tests check where a popup's arrow points, how its bubble's
 * padding grows, and whether a tap closes it. They also check that the bubble keeps the padding
 * its text view attributes set. The list tests cover overscroll under a finger, a short final page
 * that must not ask for more, and a pinned-header expandable list. For that list, a drag ending
 * over the header must still reach it, and a null adapter must leave it cleared. groups builds the
 * shared ten-group adapter for those last two tests.
 */
package cn.alnora.basicres.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.alnora.bubbleview.ArrowBubble;
import cn.alnora.bubbleview.BubblePopupWindow;
import cn.alnora.bubbleview.BubbleTextView;
import cn.alnora.basicres.ui.LoadPagesTest;
import cn.alnora.basicres.adapter.BaseExpandableAdapter;
import cn.alnora.basicres.adapter.base.ViewHolder;

/** The bubble popup points at its anchor and closes on a tap; the list overscrolls at its top. */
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
        // The popup wraps the content frame and is given the bubble whose arrow it will aim.
        BubblePopupWindow popup = new BubblePopupWindow(content, bubble);
        // With cancel-on-touch set, the click on the content at the end of the test is expected to
        // close the popup.
        popup.setCancelOnTouch(true);
        popup.setPadding(20);
        // Shows the popup aimed at the anchor with an upward arrow, passing 5 as the final
        // argument.
        popup.showArrowTo(anchor, ArrowBubble.ARROW_UP, 5);

        assertTrue(popup.isShowing());
        assertEquals(ArrowBubble.ARROW_UP, bubble.getArrowDirection());
        assertEquals(anchor, bubble.getArrowTo());
        // The arrow side gains the arrow height as padding, rounded; for an arrow height of 12.4
        // the top becomes 10 + 12 = 22, while the bottom keeps its 10.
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
        // Overscroll allowed at both ends, so a pull past the top is followed.
        list.setOverScrollType(CommonOverScrollRecyclerView.OVER_SCROLL_BOTH);

        long now = SystemClock.uptimeMillis();
        // Down at y 100, then moves to 200 and 240; after 140 px of travel, 40 of them in the last
        // move, the list is expected to sit 20 px lower.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 240, 0));
        assertEquals(20f, list.getTranslationY(), 0.01f);
    }

    @Test
    public void bubbleTakesThePaddingItsTextViewAttributesSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the first-baseline height, which AppCompat turns into top padding from font
        // metrics; the bubble is compared with a plain AppCompatTextView rather than a fixed
        // number.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.firstBaselineToTopHeight, "100px").build();
        BubbleTextView bubble = new BubbleTextView(activity, attrs);
        assertEquals(new AppCompatTextView(activity, attrs).getPaddingTop(), bubble.getPaddingTop());
    }

    @Test
    public void loadMoreListOfAPageLessOneRowAsksForNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(activity);
        List<String> rows = new ArrayList<>();
        // One row short of a full page, which is taken to mean no further page exists.
        for (int i = 0; i < list.getPageSize() - 1; i++) {
            rows.add("row " + i);
        }
        List<String> asked = new ArrayList<>();
        list.setOnLoadMoreListener(() -> asked.add("page"));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        int count = list.getAdapter().getCount();
        // Reports every row visible, from 0 to the end, then goes idle: the point where a full
        // page would ask for more.
        list.onScroll(list, 0, count, count);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, asked.size());
    }

    /** Ten groups with no children, each shown as its name. */
    static ExpandableListAdapter groups(Activity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            names.add("group " + i);
        }
        return new BaseExpandableAdapter<String>(activity, names, android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_1) {
            @Override
            public int getChildrenCount(int groupPosition) {
                return 0;
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return null;
            }

            @Override
            public void convertGroup(@NonNull ViewHolder holder, int groupPosition, boolean isExpanded) {
                holder.setText(android.R.id.text1, items.get(groupPosition));
            }
        };
    }

    @Test
    public void expandableListKeepsADragFromARowThatEndsOverItsHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> seen = new ArrayList<>();
        // Logs each action the list's own touch handling receives, to show none is taken away by
        // the pinned header.
        SExpandableListView list = new SExpandableListView(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                seen.add(event.getActionMasked());
                return super.onTouchEvent(event);
            }
        };
        list.setAdapter(groups(activity));
        activity.setContentView(list);
        // A 40 px header is pinned over the top of the list.
        list.setOnHeaderUpdateListener(new SExpandableListView.HeaderUpdater() {
            @Override
            public View createHeaderView() {
                TextView header = new TextView(activity);
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return header;
            }

            @Override
            public void bindHeader(View v, int firstVisibleGroup) {
            }
        });
        // Lets layout and the header setup finish before touches arrive.
        LoadPagesTest.idle();

        long now = SystemClock.uptimeMillis();
        // Starts on a row at y 200, below the 40 px header, and ends at y 10, over it; all three
        // actions must still reach the list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP), seen);
    }

    @Test
    public void expandableListIsClearedWithNoAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SExpandableListView list = new SExpandableListView(activity);
        list.setAdapter(groups(activity));
        // The cast picks the ExpandableListAdapter overload; the scroll callback after it must
        // cope with having no adapter.
        list.setAdapter((ExpandableListAdapter) null);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertNull(list.getExpandableListAdapter());
    }
}
