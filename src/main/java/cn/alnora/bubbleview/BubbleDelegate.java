/*
 * Keeps a bubble view's shape settings and turns them into the view's padding and the paths of its
 * background. init takes over the view's background and padding. Every setter stores its value and
 * calls refreshBubble, which pushes the padding through setSuperPadding and rebuilds both paths
 * from the view's current size through updateBounds and buildPath. buildPath traces the rounded
 * body clockwise and adds the arrow's three points on whichever edge arrowDirection names, while
 * arrowPosition picks where along that edge the tip sits. The inner BubbleDrawable only draws what
 * it is handed, so its paints and paths change only when updateBounds runs.
 */
package cn.alnora.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The bubble of a bubble view: its settings, and the background it draws (fill, border and arrow)
 * to the view's size. The view's real padding is the caller's padding plus the arrow on its side
 * and the border with the fill padding.
 */
class BubbleDelegate {
    /**
     * Null until init; refreshBubble returns early while it is, so setters called before init only
     * store their values.
     */
    private View view;
    /**
     * The same object as view, held as ArrowBubble so that refreshBubble can reach
     * setSuperPadding.
     */
    private ArrowBubble bubble;
    /**
     * One drawable for the delegate's lifetime; updateBounds replaces its paths and paint settings
     * in place instead of setting a new background.
     */
    private final BubbleDrawable drawable = new BubbleDrawable();

    private int arrowDirection = ArrowBubble.ARROW_NONE;
    private float arrowHeight;
    private float arrowWidth;
    /**
     * Default policy centres the tip on a target view; with no target set, arrowPosition falls
     * back to the edge's middle.
     */
    private int arrowPosPolicy = ArrowBubble.ARROW_POS_TARGET_CENTER;
    /**
     * Pixels added to the computed tip position before it is clamped to the edge.
     */
    private float arrowPosDelta;
    private View arrowTo;
    /**
     * Set when the target is given by id; getArrowTo resolves it on first use.
     */
    private int arrowToId = View.NO_ID;
    private float topLeft, topRight, bottomRight, bottomLeft;
    /**
     * Alpha 0xCC (204 of 255) over black; a colour background found in init replaces it.
     */
    private int fillColor = 0xCC000000;
    private int borderColor;
    private float borderWidth;
    private float fillPadding;
    /**
     * The caller's padding, before the arrow, border and fill padding are added in refreshBubble.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * A colour background set on the view (in its layout) becomes the fill colour; the view's
     * padding becomes the caller's padding.
     */
    <V extends View & ArrowBubble> void init(V view, Context context, AttributeSet attrs) {
        // Defaults scale with density: at a density of 2 the arrow is 12 px high and 24 px wide
        // and every corner radius is 8 px.
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 6 * density;
        arrowWidth = 12 * density;
        // view is still null here, so the refreshBubble inside setCornerRadii does nothing yet.
        setCornerRadius(4 * density);
        if (view.getBackground() instanceof ColorDrawable) {
            fillColor = ((ColorDrawable) view.getBackground()).getColor();
        }
        // Captured before the delegate first sets padding, so the layout's padding becomes the
        // caller's padding and the bubble's extra space is added on top.
        paddingLeft = view.getSuperPaddingLeft();
        paddingTop = view.getSuperPaddingTop();
        paddingRight = view.getSuperPaddingRight();
        paddingBottom = view.getSuperPaddingBottom();
        view.setBackground(drawable);
        // view is set last so that the refreshBubble below is the first call that applies the
        // settings.
        this.view = view;
        this.bubble = view;
        refreshBubble();
    }

    void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        refreshBubble();
    }

    void refreshBubble() {
        if (view == null) {
            return;
        }
        // Example: border 2, fill padding 3.4, arrow height 12 pointing up and caller padding 10
        // on every side gives a top of 10+5+12 = 27 and 15 on the other sides.
        int edge = Math.round(borderWidth + fillPadding);
        int arrow = Math.round(arrowHeight);
        bubble.setSuperPadding(paddingLeft + edge + (arrowDirection == ArrowBubble.ARROW_LEFT ? arrow : 0),
                paddingTop + edge + (arrowDirection == ArrowBubble.ARROW_UP ? arrow : 0),
                paddingRight + edge + (arrowDirection == ArrowBubble.ARROW_RIGHT ? arrow : 0),
                paddingBottom + edge + (arrowDirection == ArrowBubble.ARROW_DOWN ? arrow : 0));
        // Before the first layout the size is 0 by 0, so the paths built here have no area until
        // updateBounds runs with a real size.
        updateBounds(view.getWidth(), view.getHeight(), true);
    }

    /**
     * Rebuilds the background for a view of the given size.
     */
    void updateBounds(int width, int height, boolean drawImmediately) {
        // Paints are refreshed on every rebuild, so the setters never touch the drawable
        // themselves.
        drawable.fillPaint.setColor(fillColor);
        drawable.borderPaint.setColor(borderColor);
        drawable.borderPaint.setStrokeWidth(borderWidth);
        // Android centres a stroke on its path, so insetting the border path by half the width
        // puts the stroke's outer edge on the view's bounds; the fill sits inside the whole border
        // plus the fill padding.
        drawable.borderPath = buildPath(width, height, borderWidth / 2);
        drawable.fillPath = buildPath(width, height, borderWidth + fillPadding);
        // With false the paths change but no redraw is requested; they show on the next draw.
        if (drawImmediately) {
            view.invalidate();
        }
    }

    /**
     * The outline of the body (the view less the arrow's side), inset on every side, with the
     * arrow on its edge.
     */
    private Path buildPath(int width, int height, float inset) {
        // Example: a 200 by 100 view, inset 1, ARROW_DOWN of height 12 gives a body from (1,1) to
        // (199,87).
        RectF body = new RectF(inset, inset, width - inset, height - inset);
        switch (arrowDirection) {
            case ArrowBubble.ARROW_LEFT: body.left += arrowHeight; break;
            case ArrowBubble.ARROW_UP: body.top += arrowHeight; break;
            case ArrowBubble.ARROW_RIGHT: body.right -= arrowHeight; break;
            case ArrowBubble.ARROW_DOWN: body.bottom -= arrowHeight; break;
            default: break;
        }
        float half = arrowWidth / 2;
        // For ARROW_UP the body's top is inset+arrowHeight, so the tip lands 2*inset from the
        // view's top: with inset 1 and height 12 the edge is at 13 and the tip at 2.
        float tipHeight = arrowHeight - inset;
        boolean vertical = arrowDirection == ArrowBubble.ARROW_UP || arrowDirection == ArrowBubble.ARROW_DOWN;
        // Runs along x for an up or down arrow and along y otherwise; with no arrow the value is
        // computed but not drawn.
        float at = vertical ? arrowPosition(body.left, body.right, true) : arrowPosition(body.top, body.bottom, false);

        Path path = new Path();
        // The outline runs clockwise from the end of the top-left corner, and each edge's arrow
        // points are added in that same direction.
        path.moveTo(body.left + topLeft, body.top);
        if (arrowDirection == ArrowBubble.ARROW_UP) {
            path.lineTo(at - half, body.top);
            path.lineTo(at, body.top - tipHeight);
            path.lineTo(at + half, body.top);
        }
        path.lineTo(body.right - topRight, body.top);
        // Each arc sweeps 90 degrees clockwise in a square twice the radius wide; Android measures
        // 270 as straight up from the oval's centre.
        path.arcTo(new RectF(body.right - 2 * topRight, body.top, body.right, body.top + 2 * topRight), 270, 90);
        if (arrowDirection == ArrowBubble.ARROW_RIGHT) {
            path.lineTo(body.right, at - half);
            path.lineTo(body.right + tipHeight, at);
            path.lineTo(body.right, at + half);
        }
        path.lineTo(body.right, body.bottom - bottomRight);
        path.arcTo(new RectF(body.right - 2 * bottomRight, body.bottom - 2 * bottomRight, body.right, body.bottom), 0, 90);
        // The down arrow's points run right to left, matching the path's direction along the
        // bottom edge.
        if (arrowDirection == ArrowBubble.ARROW_DOWN) {
            path.lineTo(at + half, body.bottom);
            path.lineTo(at, body.bottom + tipHeight);
            path.lineTo(at - half, body.bottom);
        }
        path.lineTo(body.left + bottomLeft, body.bottom);
        path.arcTo(new RectF(body.left, body.bottom - 2 * bottomLeft, body.left + 2 * bottomLeft, body.bottom), 90, 90);
        if (arrowDirection == ArrowBubble.ARROW_LEFT) {
            path.lineTo(body.left, at + half);
            path.lineTo(body.left - tipHeight, at);
            path.lineTo(body.left, at - half);
        }
        path.lineTo(body.left, body.top + topLeft);
        path.arcTo(new RectF(body.left, body.top, body.left + 2 * topLeft, body.top + 2 * topLeft), 180, 90);
        path.close();
        return path;
    }

    /**
     * Where the arrow's tip sits along the edge from start to end, kept clear of the corners.
     */
    private float arrowPosition(float start, float end, boolean horizontal) {
        float position;
        View target = getArrowTo();
        // SELF_BEGIN and SELF_END start at the edge's ends, and the clamp below pulls them in to
        // the nearest allowed point.
        if (arrowPosPolicy == ArrowBubble.ARROW_POS_SELF_BEGIN) {
            position = start;
        } else if (arrowPosPolicy == ArrowBubble.ARROW_POS_SELF_END) {
            position = end;
        } else if (arrowPosPolicy == ArrowBubble.ARROW_POS_TARGET_CENTER && target != null) {
            int[] self = new int[2];
            int[] other = new int[2];
            view.getLocationOnScreen(self);
            target.getLocationOnScreen(other);
            // The target's centre in this view's coordinates: its screen offset from this view
            // plus half its size. Example: this view at x 100 and a target at x 40 with width 60
            // give 40-100+30 = -30, which the clamp raises to min.
            position = horizontal ? other[0] - self[0] + target.getWidth() / 2f : other[1] - self[1] + target.getHeight() / 2f;
        } else {
            // Used for TARGET_CENTER when no target is found, and for any other policy value.
            position = (start + end) / 2;
        }
        // Example: corners of 8 and an arrow 24 wide on an edge from 12 to 188 give min 32 and max
        // 168.
        float corner = Math.max(horizontal ? topLeft : topRight, horizontal ? bottomLeft : bottomRight);
        float min = start + corner + arrowWidth / 2;
        float max = end - corner - arrowWidth / 2;
        // arrowPosDelta is added before clamping, so it cannot move the tip past the limits; when
        // the edge is too short for both limits, min wins.
        return Math.max(min, Math.min(max, position + arrowPosDelta));
    }

    void setArrowTo(View view) {
        // A direct view replaces any pending id, so getArrowTo returns it without a lookup.
        arrowTo = view;
        arrowToId = View.NO_ID;
        refreshBubble();
    }

    void setArrowTo(int resId) {
        // The cached view is dropped so that getArrowTo looks the id up again.
        arrowTo = null;
        arrowToId = resId;
        refreshBubble();
    }

    View getArrowTo() {
        // Searches the whole window's view tree once and caches a hit; a miss leaves it null, and
        // the search runs again on the next call.
        if (arrowTo == null && arrowToId != View.NO_ID && view != null) {
            arrowTo = view.getRootView().findViewById(arrowToId);
        }
        return arrowTo;
    }

    void setCornerRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        refreshBubble();
    }

    float getCornerTopLeftRadius() {
        return topLeft;
    }

    float getCornerTopRightRadius() {
        return topRight;
    }

    float getCornerBottomRightRadius() {
        return bottomRight;
    }

    float getCornerBottomLeftRadius() {
        return bottomLeft;
    }

    void setArrowDirection(int direction) {
        arrowDirection = direction;
        refreshBubble();
    }

    int getArrowDirection() {
        return arrowDirection;
    }

    void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        refreshBubble();
    }

    float getArrowHeight() {
        return arrowHeight;
    }

    void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        refreshBubble();
    }

    float getArrowWidth() {
        return arrowWidth;
    }

    void setArrowPosPolicy(int arrowPosPolicy) {
        this.arrowPosPolicy = arrowPosPolicy;
        refreshBubble();
    }

    int getArrowPosPolicy() {
        return arrowPosPolicy;
    }

    void setArrowPosDelta(float arrowPosDelta) {
        this.arrowPosDelta = arrowPosDelta;
        refreshBubble();
    }

    float getArrowPosDelta() {
        return arrowPosDelta;
    }

    void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        refreshBubble();
    }

    int getFillColor() {
        return fillColor;
    }

    void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        refreshBubble();
    }

    int getBorderColor() {
        return borderColor;
    }

    void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        refreshBubble();
    }

    float getBorderWidth() {
        return borderWidth;
    }

    void setFillPadding(float fillPadding) {
        this.fillPadding = fillPadding;
        refreshBubble();
    }

    float getFillPadding() {
        return fillPadding;
    }

    /** Draws the fill, then the border when it has a width. */
    private static class BubbleDrawable extends Drawable {
        /**
         * Set by updateBounds from the delegate's colours and border width.
         */
        final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path fillPath = new Path();
        Path borderPath = new Path();

        BubbleDrawable() {
            // Only the border strokes; the fill paint keeps Paint's default FILL style.
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawPath(fillPath, fillPaint);
            // Skipped at zero width, since Android strokes a width of 0 as a one-pixel hairline.
            if (borderPaint.getStrokeWidth() > 0) {
                canvas.drawPath(borderPath, borderPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // Replaces the alpha of the paints' current colours; the next updateBounds sets the
            // full colours, alpha included, again.
            fillPaint.setAlpha(alpha);
            borderPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
            borderPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the fill colour can carry alpha and the corners and arrow leave
            // parts of the bounds undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
