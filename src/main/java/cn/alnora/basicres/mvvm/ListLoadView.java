/*
 * Contract for list screens to push empty and list-data results and expose them as LiveData of
 * LoadResult.
 */
package cn.alnora.basicres.mvvm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.alnora.basicres.mvvm.event.LoadResult;

import java.util.List;

public interface ListLoadView<T> {

    void showEmpty();

    void showListData(@Nullable T data, @Nullable List dataList, int resultCode);

    @NonNull
    LiveData<LoadResult> getListState();

}
