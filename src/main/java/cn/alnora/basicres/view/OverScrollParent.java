/*
 * Contract for containers whose over-scroll can be switched on or off by descendants through
 * OverScrollHelper.
 */
package cn.alnora.basicres.view;

import android.view.ViewParent;

/**
 * 滚动屏蔽
 */

public interface OverScrollParent {
    /**
     * 是否启用滚动
     */
    boolean isOverScrollEnabled();

    /**
     * 设置是否启用滚动
     */
    void setOverScrollEnable(boolean enable);

    void requestDisallowIntercept(ViewParent parent, boolean enable);
}
