/*
 * Carries a request from a view to its view model: an action type such as refresh or load-more, an
 * optional list index and total, and an optional payload of any type. Fields are public and
 * mutable, and each constructor fills only the ones it takes.
 */
package cn.alnora.basicres.mvvm.event;

import androidx.annotation.Nullable;

/**
 * View对ViewModel的操作事件
 */

public class ActionEvent<T> {
    /** View是刚刚初始化界面，希望ViewModel帮忙刷新一次数据 */
    public static final int TYPE_REFRESH = 1;
    /** View开始加载更多item，希望ViewModel帮忙加载更多 */
    public static final int TYPE_LOAD_MORE = 2;

    /** View希望ViewModel做出的操作 */
    public int type;
    /** 列表操作索引 */
    public int index;
    /** 总个数 */
    public int total;

    /** View发送的额外数据 */
    public T data;

    /**
     * Leaves index and total at 0 and data null.
     */
    public ActionEvent(int type) {
        this.type = type;
    }

    public ActionEvent(int type, @Nullable T data) {
        this.type = type;
        this.data = data;
    }

    public ActionEvent(int type, int index, @Nullable T data) {
        this.type = type;
        this.index = index;
        this.data = data;
    }

    /**
     * Only constructor that sets total.
     */
    public ActionEvent(int type, int index, int total, @Nullable T data) {
        this.type = type;
        this.index = index;
        this.total = total;
        this.data = data;
    }
}
