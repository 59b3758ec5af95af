/*
 * A text view drawn as a speech bubble with an arrow, rounded corners, a border and a fill. Every
 * bubble property is forwarded to a BubbleDelegate, which holds the state. The delegate is
 * initialised after the superclass constructor and is given the view itself. Callers' setPadding
 * calls go to the delegate, while the setSuperPadding and getSuperPadding methods reach the view's
 * real padding directly. On each layout the new size is passed to the delegate so the bubble
 * follows the view's bounds.
 */
package cn.alnora.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Wrapper on top of AppCompatTextView for bubble support
 */

public class BubbleTextView extends AppCompatTextView implements ArrowBubble, RoundedCorners {

    /**
     * The delegate is assigned only after the superclass constructor returns, so code run from
     * inside that constructor sees it as null.
     */
    private final BubbleDelegate delegate = new BubbleDelegate();

    public BubbleTextView(Context context) {
        this(context, null);
    }

    private void initDelegate(Context context, AttributeSet attrs) {
        // Passing attrs lets the delegate read bubble settings declared in XML for this view.
        delegate.init(this, context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so the delegate is initialised exactly once per
     * instance.
     */
    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate(context, attrs);
    }

    @Override
    public void setArrowTo(View view) {
        delegate.setArrowTo(view);
    }

    @Override
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        delegate.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public void refreshBubble() {
        delegate.refreshBubble();
    }

    @Override
    public void setSuperPadding(int left, int top, int right, int bottom) {
        // This writes the view's own padding, skipping the setPadding override below, which would
        // otherwise route the values back to the delegate.
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public int getArrowDirection() {
        // The getters return whatever the delegate currently holds; this view keeps no copy.
        return delegate.getArrowDirection();
    }

    @Override
    public float getArrowHeight() {
        return delegate.getArrowHeight();
    }

    @Override
    public float getArrowPosDelta() {
        return delegate.getArrowPosDelta();
    }

    @Override
    public int getArrowPosPolicy() {
        return delegate.getArrowPosPolicy();
    }

    @Override
    public View getArrowTo() {
        return delegate.getArrowTo();
    }

    @Override
    public float getArrowWidth() {
        return delegate.getArrowWidth();
    }

    @Override
    public int getBorderColor() {
        return delegate.getBorderColor();
    }

    @Override
    public float getBorderWidth() {
        return delegate.getBorderWidth();
    }

    @Override
    public float getCornerBottomLeftRadius() {
        return delegate.getCornerBottomLeftRadius();
    }

    @Override
    public float getCornerBottomRightRadius() {
        return delegate.getCornerBottomRightRadius();
    }

    @Override
    public float getCornerTopLeftRadius() {
        return delegate.getCornerTopLeftRadius();
    }

    @Override
    public float getCornerTopRightRadius() {
        return delegate.getCornerTopRightRadius();
    }

    @Override
    public int getFillColor() {
        return delegate.getFillColor();
    }

    @Override
    public float getFillPadding() {
        return delegate.getFillPadding();
    }

    @Override
    public int getSuperPaddingBottom() {
        // These read the padding actually applied to the view, as set through setSuperPadding or
        // during construction.
        return super.getPaddingBottom();
    }

    @Override
    public int getSuperPaddingLeft() {
        return super.getPaddingLeft();
    }

    @Override
    public int getSuperPaddingRight() {
        return super.getPaddingRight();
    }

    @Override
    public int getSuperPaddingTop() {
        return super.getPaddingTop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The delegate gets the new width and height; for example, left 10 and right 210 give a
        // width of 200.
        delegate.updateBounds(right - left, bottom - top, true);

    }

    @Override
    public void setArrowDirection(int direction) {
        delegate.setArrowDirection(direction);
    }

    @Override
    public void setArrowHeight(float arrowHeight) {
        delegate.setArrowHeight(arrowHeight);
    }

    @Override
    public void setArrowPosDelta(float arrowPosDelta) {
        delegate.setArrowPosDelta(arrowPosDelta);
    }

    @Override
    public void setArrowPosPolicy(int arrowPosPolicy) {
        delegate.setArrowPosPolicy(arrowPosPolicy);
    }

    @Override
    public void setArrowTo(int resId) {
        // This takes a view id instead of a view; the delegate does the resolving.
        delegate.setArrowTo(resId);
    }

    @Override
    public void setArrowWidth(float arrowWidth) {
        delegate.setArrowWidth(arrowWidth);
    }

    @Override
    public void setBorderColor(int borderColor) {
        delegate.setBorderColor(borderColor);
    }

    @Override
    public void setBorderWidth(float borderWidth) {
        delegate.setBorderWidth(borderWidth);
    }

    @Override
    public void setCornerRadius(float radius) {
        // A single radius goes to the delegate, unlike setCornerRadii, which passes each corner
        // separately.
        delegate.setCornerRadius(radius);
    }

    @Override
    public void setFillColor(int fillColor) {
        delegate.setFillColor(fillColor);
    }

    @Override
    public void setFillPadding(float fillPadding) {
        delegate.setFillPadding(fillPadding);
    }

    /**
     * Padding from callers is handed to the delegate instead of being applied directly. The view's
     * own padding changes only through setSuperPadding, except while the superclass constructor
     * runs: the delegate does not exist yet, and init takes that padding over as the caller's.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The check is needed because the superclass constructor can call setPadding before the
        // delegate field is assigned.
        if (delegate == null) {
            super.setPadding(left, top, right, bottom);
            return;
        }
        delegate.setPadding(left, top, right, bottom);
    }
}
