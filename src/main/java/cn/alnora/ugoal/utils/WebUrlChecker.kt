/*
 * Decides from a page's URL and title whether the page shows a back button.
 */
package cn.alnora.ugoal.utils

import app.base.common.constant.XiaoEConst

/**
 * Whether a store page shows the back button: every page but the store's home page and its "我的"
 * (mine) tab.
 */
object WebUrlChecker {
    @JvmStatic
    fun check(url: String?, title: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        // Trailing slashes are dropped on both sides, so the home URL counts as home with or
        // without a final '/'.
        return url.trimEnd('/') != XiaoEConst.XIAOE_URL.trimEnd('/') && title != "我的"
    }
}
