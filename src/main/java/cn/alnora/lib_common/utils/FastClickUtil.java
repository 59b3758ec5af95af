/*
 * Both methods share one static lastClickTime, so a call to either restarts the timing window for
 * the other. Example for isFastClick with calls at 0, 400 and 1000 ms: it returns false (the field
 * starts at zero, so the first gap is huge), then true (400 ≤ 500), then false (600).
 * isDoubleClick returns true only for the same key as its last call within 800 ms. A new key
 * returns false and is remembered.
 */
package cn.alnora.lib_common.utils;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 判断是否为连续快速点击
 *
 * <p>isFastClick : 判断是否为连续快速点击</p>
 * <p>isDoubleClick: 判断是否为连续快速点击相同key</p>
 */
public class FastClickUtil {
    private static final String TAG = FastClickUtil.class.getSimpleName();
    private static final int FAST_CLICK_DELAY = 500;
    private static final int SAME_CLICK_DELAY = FAST_CLICK_DELAY + 300;
    private static long lastClickTime;
    private static String lastClickKey;

    /**
     * 判断是否为连续快速点击，一般用来预防btn.setOnClickListener不能防止的多次点击事件
     * 默认500ms
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClick = (time - lastClickTime) <= FAST_CLICK_DELAY;
        Log.e(TAG, "log_common_FastClickUtil : " + (time - lastClickTime));
        lastClickTime = time;
        return isFastClick;
    }


    /**
     * 判断是否为连续快速点击相同key，一般用来预防btn.setOnClickListener不能防止的多次点击事件
     * 默认800ms
     *
     * @param key 字符串标记，以区分不同的按钮
     */
    public static boolean isDoubleClick(@NonNull String key) {
        long time = System.currentTimeMillis();
        boolean isFastClick = (time - lastClickTime) <= SAME_CLICK_DELAY;
        lastClickTime = time;
        if (!key.equals(lastClickKey)) {
            lastClickKey = key;
            return false;
        }
        return isFastClick;
    }
}
