/*
 * Builds the bar by inflating one layout into itself, keeping the areas it finds by id, and sizing
 * the status-bar spacer to the status bar height. Every other method is a direct visibility, text
 * or child change on those kept views. The replace helper swaps an area's content, and the show
 * and set methods switch between VISIBLE and GONE or INVISIBLE. Nothing is stored besides the
 * views themselves.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.alnora.basicres.ResourceIds;
import app.core.basicres.util.StatusBarUtils;

/**
 * The page title bar: a status-bar spacer, then a row with a left area (back icon and text), a
 * centred title and subtitle, a right area with two menu slots and a badge, a progress line, and
 * a bottom line. Each area can be replaced by a custom view.
 */
public class CommonTitleBar extends LinearLayout {
    private final View statusBarView;
    private final View titleRow;
    private final ViewGroup leftLayout;
    private final LinearLayout centerLayout;
    private final ViewGroup rightLayout;
    private final TextView centerTextView;
    private final TextView centerSubTextView;
    private final ProgressBar progressBar;
    private final View bottomLine;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this bar and the lookups
        // below search inside it.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.base_title_bar, this, true);
        statusBarView = findViewById(ResourceIds.IdRes.base_title_status_bar);
        titleRow = findViewById(ResourceIds.IdRes.base_title_row);
        leftLayout = findViewById(ResourceIds.IdRes.base_title_left);
        centerLayout = findViewById(ResourceIds.IdRes.base_title_center);
        rightLayout = findViewById(ResourceIds.IdRes.base_title_right);
        centerTextView = findViewById(ResourceIds.IdRes.base_tv_title_center);
        centerSubTextView = findViewById(ResourceIds.IdRes.base_tv_title_center_sub);
        progressBar = findViewById(ResourceIds.IdRes.base_title_progress);
        bottomLine = findViewById(ResourceIds.IdRes.base_title_bottom_line);
        // The spacer's height is read once, at construction; changing the params object alone
        // would not trigger a new layout, so it is set back.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(context);
        statusBarView.setLayoutParams(lp);
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getCenterSubTextView() {
        return centerSubTextView;
    }

    /** The left area, holding the default back text or the view given to setLeftView. */
    public View getLeftCustomView() {
        return leftLayout;
    }

    /** The right area, holding the two default menu slots or the view given to setRightView. */
    public View getRightCustomView() {
        return rightLayout;
    }

    public LinearLayout getCenterLayout() {
        return centerLayout;
    }

    /** The height of the title row in pixels, without the status bar. */
    public int getTitleBarHeight() {
        // Read from a dimension resource rather than measured, so the value stays the same while
        // the title row is hidden.
        return getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_title_bar_height);
    }

    public void setLeftView(View view) {
        replace(leftLayout, view);
    }

    public void setRightView(View view) {
        replace(rightLayout, view);
    }

    public void setCenterView(View view) {
        replace(centerLayout, view);
    }

    private static void replace(ViewGroup parent, View child) {
        // Every earlier child of the area is removed, the default back text and menu slots
        // included.
        parent.removeAllViews();
        // addView throws IllegalStateException for a view that already has a parent, so the view
        // is first taken out of its current ViewGroup.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
    }

    public void setTextMarquee(boolean marquee) {
        // A marquee runs only while the TextView is selected, hence setSelected; -1 repeats it
        // without end. With marquee off, long titles end in an ellipsis.
        centerTextView.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        centerTextView.setMarqueeRepeatLimit(-1);
        centerTextView.setSelected(marquee);
    }

    public void setStatusBarColor(int color) {
        // Colours only the spacer; the title row keeps its own background.
        statusBarView.setBackgroundColor(color);
    }

    public void showTitleBar(boolean show) {
        titleRow.setVisibility(show ? VISIBLE : GONE);
    }

    public void showStatusBar(boolean show) {
        statusBarView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomLine(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * These are aliases of showProgress and hideProgress.
     */
    public void showProgressBar() {
        showProgress();
    }

    public void hideProgressBar() {
        hideProgress();
    }

    /** Enables and shows, or disables and removes, the left area. */
    public void setLeftEnabled(boolean enabled) {
        // GONE frees the area's room in the row, unlike the INVISIBLE used by setLeftVisible.
        leftLayout.setEnabled(enabled);
        leftLayout.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Hides the left area but keeps its room. */
    public void setLeftVisible(boolean visible) {
        leftLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightVisible(boolean visible) {
        // Uses GONE, so the right area's room is freed too.
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the title row. */
    public void expand() {
        showTitleBar(true);
    }

    /** Folds the title row away, leaving the status-bar spacer. */
    public void collapse() {
        showTitleBar(false);
    }
}
