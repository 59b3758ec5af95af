// Stand-in for the BubbleView library (a speech-bubble TextView and its popup), not served by a
// registry: only the members the app calls, under the short names its callers use.
package cn.alnora.bubbleview;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup that shows a bubble next to an anchor view. */
public class BubblePopupWindow extends PopupWindow {
    /** The arrow direction whose bubble sits below the anchor. */
    public static final int ARROW_UP = 2;
    private int padding;

    public BubblePopupWindow(View contentView, BubbleTextView bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Whether a touch on the bubble closes it. */
    public void l(boolean cancelOnTouch) {
        if (cancelOnTouch) {
            getContentView().setOnClickListener(v -> dismiss());
        }
    }

    /** Whether a touch outside closes it. */
    public void m(boolean cancelOnTouchOutside) {
        setOutsideTouchable(cancelOnTouchOutside);
        setFocusable(cancelOnTouchOutside);
    }

    /** The bubble's distance from the screen's edges, in pixels. */
    public void n(int padding) {
        this.padding = padding;
    }

    /** Shows the bubble pointing at the anchor: below it for ARROW_UP, above it otherwise. */
    public void p(View anchor, int arrowDirection, int margin) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int y = arrowDirection == ARROW_UP ? margin : -(anchor.getHeight() + content.getMeasuredHeight() + margin);
        showAsDropDown(anchor, padding, y);
    }
}
