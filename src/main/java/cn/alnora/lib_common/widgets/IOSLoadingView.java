/*
 * Draws an iOS-style spinner of 12 rounded bars set 30 degrees apart and animates it by redrawing
 * itself every 100 ms. onMeasure fixes a square size and derives the bar width and height from it.
 * onDraw builds the bar rectangle on its first call, then colors each bar by its distance from the
 * current frame and advances the frame. While the view is detached, onDraw stops scheduling the
 * next frame.
 */
package cn.alnora.lib_common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仿iOS风格的圆形进度条
 */
public class IOSLoadingView extends View {
    private static final String TAG = IOSLoadingView.class.getSimpleName();
    private Paint paint;
    private int viewSize;
    private int viewHeight;
    private int dotWidth;
    private int dotHeight;
    /**
     * Index from 0 to 11 of the bar that gets the lightest color in this frame.
     */
    private int frame = 0;
    private RectF rect;
    /**
     * Grey shades from lightest to darkest; index 5 also colors every bar outside the five-bar
     * gradient.
     */
    private String[] colors = {"#bbbbbb", "#aaaaaa", "#999999", "#888888", "#777777", "#666666"};
    private boolean detached = false;

    public IOSLoadingView(Context context) {
        this(context, null);
    }

    public IOSLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSLoadingView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is built on the first draw from the sizes measured at that time. Later
        // draws reuse it.
        if (rect == null) {
            // Example: viewSize 200 gives dotWidth 14 and dotHeight 56, so rect is (93, 0, 107,
            // 56), a bar at the top center.
            rect = new RectF((viewSize - dotWidth) / 2, 0,
                    (viewSize + dotWidth) / 2, dotHeight);
        }

        // With d = i - frame, d from 0 to 4 takes colors[d], d from -11 to -8 wraps to colors[d +
        // 12], and all other d take colors[5]. Example: frame 10 colors bars 10, 11, 0, 1 and 2
        // with shades 0 to 4.
        for (int i = 0; i < 12; i++) {
            if (i - frame >= 5) {
                paint.setColor(Color.parseColor(colors[5]));
            } else if (i - frame >= 0 && i - frame < 5) {
                paint.setColor(Color.parseColor(colors[i - frame]));
            } else if (i - frame >= -7 && i - frame < 0) {
                paint.setColor(Color.parseColor(colors[5]));
            } else if (i - frame >= -11 && i - frame < -7) {
                paint.setColor(Color.parseColor(colors[i + 12 - frame]));
            }
            canvas.drawRoundRect(rect, 10, 10, paint);
            // Each bar turns the canvas 30 degrees about the center, so 12 bars make a full
            // 360-degree turn.
            canvas.rotate(30, viewSize / 2, viewSize / 2);
        }
        // Moves the gradient one bar further and wraps from 11 back to 0.
        frame++;
        if (frame > 11) {
            frame = 0;
        }
        // Once detached, no further redraw is posted, which ends the animation loop.
        if (detached) {
            return;
        }
        // One frame every 100 ms gives about 10 frames per second and one full turn every 1.2 s.
        postInvalidateDelayed(100);
    }

    int dotCount;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An AT_MOST mode on either axis gives a fixed 200 px. Otherwise the smaller of the two
        // given sizes is used.
        if (widthMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.AT_MOST) {
            viewSize = 200;
        } else {
            viewSize = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            viewSize = Math.min(viewSize, viewHeight);
        }
        // Example: viewSize 140 gives dotWidth 10 and dotHeight 40.
        dotWidth = viewSize / 14;
        dotHeight = dotWidth * 4;

        // The view is always square, and its side matches the side used for the rotation center.
        setMeasuredDimension(viewSize, viewSize);
    }
}
