/*
 * Groups the bubble's settings as setter and getter pairs: arrow direction, size, position policy
 * and offset, the target, and fill and border colour and width. The super padding methods stand
 * apart from the view's own padding.
 */
package cn.alnora.bubbleview;

import android.view.View;

/**
 * A view drawn as a speech bubble: a filled, bordered shape with an arrow on one edge that points
 * at a target view (or sits where the position policy puts it). Sizes are in pixels.
 */
public interface ArrowBubble {
    /**
     * Direction codes 0 to 4 for setArrowDirection share values with the position policy codes, so
     * the two kinds of code are not told apart by type.
     */
    int ARROW_NONE = 0;
    int ARROW_LEFT = 1;
    int ARROW_UP = 2;
    int ARROW_RIGHT = 3;
    int ARROW_DOWN = 4;

    /** The arrow points at the centre of the target view, or at the centre of its edge without one. */
    int ARROW_POS_TARGET_CENTER = 0;
    int ARROW_POS_SELF_CENTER = 1;
    int ARROW_POS_SELF_BEGIN = 2;
    int ARROW_POS_SELF_END = 3;

    void setArrowDirection(int direction);

    int getArrowDirection();

    /**
     * Arrow sizes, offset, border width and fill padding are floats, while the super padding takes
     * whole pixels.
     */
    void setArrowHeight(float arrowHeight);

    float getArrowHeight();

    void setArrowWidth(float arrowWidth);

    float getArrowWidth();

    void setArrowPosPolicy(int arrowPosPolicy);

    int getArrowPosPolicy();

    /** Moves the arrow along its edge from where the policy puts it. */
    void setArrowPosDelta(float arrowPosDelta);

    float getArrowPosDelta();

    void setArrowTo(View view);

    /** The target as the id of a view in the same window. */
    void setArrowTo(int resId);

    View getArrowTo();

    void setFillColor(int fillColor);

    int getFillColor();

    void setBorderColor(int borderColor);

    int getBorderColor();

    void setBorderWidth(float borderWidth);

    float getBorderWidth();

    /** Space between the border and the fill. */
    void setFillPadding(float fillPadding);

    float getFillPadding();

    /** Lays the bubble out again after a change of its settings. */
    void refreshBubble();

    /** Sets the view's real padding, which holds the caller's padding plus the arrow and border. */
    void setSuperPadding(int left, int top, int right, int bottom);

    int getSuperPaddingLeft();

    int getSuperPaddingTop();

    int getSuperPaddingRight();

    int getSuperPaddingBottom();
}
