/*
 * Wraps a list state code (idle, loading or error) with an optional typed payload and a list
 * index. No constructor sets total, so it stays 0 until assigned.
 */
package cn.alnora.basicres.mvvm.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 状态包裹
 */
public class StateWrapper<T> {
    /** 列表加载完成 */
    public static final int STATE_IDLE = 1;
    /** 列表正在加载 */
    public static final int STATE_LOADING = 2;
    /** 加载出错 */
    public static final int STATE_ERROR = 3;

    /** 加载操作对应的状态 */
    public int code;
    /** 加载结果 */
    public @Nullable T data;
    /** 索引 */
    public int index;
    /** 总个数 */
    public int total;

    public StateWrapper(@NonNull int code) {
        this.code = code;
    }

    public StateWrapper(@NonNull int code, @Nullable T data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Only constructor that sets index; the others leave it at 0.
     */
    public StateWrapper(int code, int index, @Nullable T data) {
        this.code = code;
        this.index = index;
        this.data = data;
    }
}
