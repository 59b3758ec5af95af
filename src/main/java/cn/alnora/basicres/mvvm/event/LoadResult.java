/*
 * Wraps the outcome of a load: a status code of success, failure or loading, an optional typed
 * payload and an untyped item list. Offset and count are public fields that no constructor sets,
 * so they stay 0 until assigned directly.
 */
package cn.alnora.basicres.mvvm.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 加载结果包裹
 */
public class LoadResult<T> {
    /** 加载成功 */
    public static final int STATUS_SUCCESS = 1;
    /** 加载失败 */
    public static final int STATUS_FAILURE = 2;
    /** 重新加载中 */
    public static final int STATUS_LOADING = 3;

    /** 加载操作对应的状态 */
    public int code;
    /** 加载结果 */
    public @Nullable T data;
    /** 索引 */
    public int offset;
    /** 总个数 */
    public int count;
    /** 加载结果 */
    public List items;

    public LoadResult(@NonNull int code) {
        this.code = code;
    }

    public LoadResult(@NonNull int code, @Nullable T data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Only constructor that sets items; the others leave it null.
     */
    public LoadResult(int code, @Nullable T data, @Nullable List items) {
        this.code = code;
        this.data = data;
        this.items = items;
    }
}
