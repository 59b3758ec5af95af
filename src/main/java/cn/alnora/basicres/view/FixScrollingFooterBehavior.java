/*
 * Extends the app-bar scrolling behavior so that the dependent child's bottom padding tracks how
 * much of the AppBarLayout is still scrolled into view. Each dependency change first applies the
 * base positioning, then recomputes the padding and requests layout only when the value differs.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.core.basicres.util.Logger;

/**
 * Pads the bottom of the dependent child by the AppBarLayout's remaining scroll range.
 */
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * Cached from the first dependency; later calls reuse this reference.
     */
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: a range of 200 with top 0 gives 200; half collapsed (top -100) gives 100; fully
     * collapsed (top -200) gives 0.
     */
    private int getAppBarBottom(AppBarLayout appBarLayout) {
        // 获取AppBarLayout可滚动的距离(getTotalScrollRange)
        // AppBarLayout顶部距离起始坐标的距离(getTop)
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            // ScrollingViewBehavior depends only on AppBarLayout instances, so this cast matches
            // the dependency it is given.
            appBarLayout = (AppBarLayout) dependency;
        }
        // The base behavior positions the child before the padding is measured.
        boolean scroll = super.onDependentViewChanged(parent, child, dependency);
        int bottomPadding = getAppBarBottom(appBarLayout);
        // Padding is compared first so that layout is not requested on every scroll callback when
        // nothing changed.
        boolean paddingChanged = bottomPadding != child.getPaddingBottom();
        Logger.log("FixScrollingFooterBehavior", " bottomPadding : " + bottomPadding + " paddingChanged : " + paddingChanged);
        if (paddingChanged) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomPadding);
            child.requestLayout();
        }
        // Reports a change if the base behavior moved the child or the padding was updated.
        return paddingChanged || scroll ? true : false;
    }

}
