/*
 * Shows a content view in a popup beside an anchor. showArrowTo first points the given ArrowBubble
 * at the anchor, then measures the content unconstrained. It works out screen coordinates from the
 * anchor's position, the margin and the chosen side. Only the horizontal placement of an up or
 * down bubble is kept inside the screen padding.
 */
package cn.alnora.bubbleview;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that shows a bubble next to an anchor view, its arrow pointing at the anchor.
 */
public class BubblePopupWindow extends PopupWindow {
    /**
     * Receives the arrow settings; the popup itself only positions the content view.
     */
    private final ArrowBubble bubble;
    /** The bubble's least distance from the screen's left and right edges, in pixels. */
    private int screenPadding;

    public BubblePopupWindow(View contentView, ArrowBubble bubble) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bubble = bubble;
        // A fully transparent background, so only the bubble's own drawing shows around the
        // content.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Whether a tap on the bubble closes it.
     */
    public void setCancelOnTouch(boolean cancelOnTouch) {
        // Replaces any click listener already on the content view; false removes it.
        getContentView().setOnClickListener(cancelOnTouch ? v -> dismiss() : null);
    }

    /**
     * Whether a tap outside the bubble closes it.
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        setOutsideTouchable(cancelOnTouchOutside);
        // Both follow one flag: with false the popup takes no focus, and taps outside reach the
        // window below.
        setFocusable(cancelOnTouchOutside);
    }

    /**
     * The bubble's least distance from the screen's edges, in pixels.
     */
    public void setPadding(int padding) {
        screenPadding = padding;
    }

    /**
     * Shows the bubble beside the anchor, margin pixels away: below it for ArrowBubble.ARROW_UP,
     * above it for ARROW_DOWN, to its right for ARROW_LEFT and to its left for ARROW_RIGHT, with
     * the arrow pointing at the anchor's centre.
     */
    public void showArrowTo(View anchor, int arrowDirection, int margin) {
        bubble.setArrowDirection(arrowDirection);
        bubble.setArrowPosPolicy(ArrowBubble.ARROW_POS_TARGET_CENTER);
        bubble.setArrowTo(anchor);
        View content = getContentView();
        // UNSPECIFIED used as a whole spec is mode UNSPECIFIED with size 0, so the content takes
        // its preferred size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x;
        int y;
        if (arrowDirection == ArrowBubble.ARROW_LEFT || arrowDirection == ArrowBubble.ARROW_RIGHT) {
            x = arrowDirection == ArrowBubble.ARROW_LEFT ? location[0] + anchor.getWidth() + margin : location[0] - margin - width;
            // Centred vertically on the anchor; this position is not clamped to the screen.
            y = location[1] + (anchor.getHeight() - height) / 2;
        } else {
            int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
            x = location[0] + (anchor.getWidth() - width) / 2;
            // Example: screen 1080, padding 16, width 300 and a centred x of 900 becomes
            // 1080-16-300 = 764.
            x = Math.max(screenPadding, Math.min(x, screenWidth - screenPadding - width));
            y = arrowDirection == ArrowBubble.ARROW_DOWN ? location[1] - margin - height : location[1] + anchor.getHeight() + margin;
        }
        // With NO_GRAVITY, x and y place the popup's top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
