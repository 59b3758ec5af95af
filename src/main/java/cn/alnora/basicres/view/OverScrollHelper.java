/*
 * Walks up the view hierarchy from a given parent and sets over-scroll on or off for every
 * ancestor that implements OverScrollParent. It also holds an enabled flag for its owner, which
 * the propagation itself never reads.
 */
package cn.alnora.basicres.view;

import android.view.ViewParent;

/**
 * 滚动屏蔽辅助类
 */

public class OverScrollHelper {
    boolean enabled = true;

    /**
     * 向上逐级传递overScrollEnable设置
     */
    public void propagateOverScroll(ViewParent viewGroup, boolean enableOverScroll) {
        if (viewGroup == null) {
            return;
        }
        if (viewGroup instanceof OverScrollParent) {
            OverScrollParent parent = (OverScrollParent) viewGroup;
            parent.setOverScrollEnable(enableOverScroll);
        }
        // Recursion ends when getParent returns null at the top of the hierarchy.
        propagateOverScroll(viewGroup.getParent(), enableOverScroll);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
