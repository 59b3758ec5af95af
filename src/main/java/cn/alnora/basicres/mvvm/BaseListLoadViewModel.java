/*
 * Adds a second one-shot stream, listState, that carries LoadResult events for list screens: type
 * 3 for empty, type 2 for list data and type 1 for errors. Because showError is overridden here
 * without calling super, errors reach getListState and never the parent's loadState, which still
 * receives showLoadedData.
 */
package cn.alnora.basicres.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.alnora.basicres.mvvm.event.LoadResult;
import app.core.basicres.util.Logger;

import java.util.List;

public abstract class BaseListLoadViewModel<T, M extends BaseModel> extends BaseLoadViewModel<T, M> implements ListLoadView<T> {

    private static final String TAG = BaseListLoadViewModel.class.getSimpleName();


    /**
     * Separate from the parent's loadState, so list observers subscribe to getListState to see
     * empty, data and error results.
     */
    private SingleLiveEvent<LoadResult> listState = new SingleLiveEvent<>();

    public BaseListLoadViewModel(@NonNull Application application, @NonNull M model) {
        super(application, model);
    }

    public BaseListLoadViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void showEmpty() {
        listState.setValue(new LoadResult<T>(3));
    }

    @Override
    public void showListData(@Nullable T data, @Nullable List dataList, int resultCode) {
        // resultCode travels in count, the single item in data and the list in items, so observers
        // must read those fields for type 2.
        LoadResult<T> loadResult = new LoadResult<>(2);
        loadResult.count = resultCode;
        loadResult.data = data;
        loadResult.items = dataList;
        listState.setValue(loadResult);
    }

    @NonNull
    @Override
    public LiveData<LoadResult> getListState() {
        return listState;
    }

    @Override
    public void showError(String errorMessage, int errCode, int actionType) {
        Logger.debug(TAG, " showError : " + errorMessage + "  code : " + errCode + "  mode : " + actionType);
        // errCode is stored in offset and actionType in count, unlike the parent, which uses index
        // and total for the same values.
        LoadResult loadResult = new LoadResult(1);
        loadResult.offset = errCode;
        loadResult.count = actionType;
        loadResult.data = errorMessage;
        listState.setValue(loadResult);
    }
}
