package cn.alnora.basicres.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.alnora.basicres.mvvm.event.ActionEvent;

/**
 * Errors and loaded data share one SingleLiveEvent, so observers tell them apart by the
 * constructor type (1 error, 2 data) and read the error code from index and actionType from
 * total.
 */
public abstract class BaseLoadViewModel<T, M extends BaseModel> extends BaseViewModel<M> implements LoadView<T> {


    private SingleLiveEvent<ActionEvent> loadState = new SingleLiveEvent<>();

    public BaseLoadViewModel(@NonNull Application application, @NonNull M model) {
        super(application, model);
    }

    public BaseLoadViewModel(@NonNull Application application) {
        super(application);
    }


    @NonNull
    @Override
    public LiveData<ActionEvent> getLoadState() {
        return loadState;
    }

    @Override
    public void showError(String errorMessage, int errCode, int actionType) {
        ActionEvent actionEvent = new ActionEvent(1);
        actionEvent.index = errCode;
        actionEvent.total = actionType;
        actionEvent.data = errorMessage;
        loadState.setValue(actionEvent);
    }

    @Override
    public void showLoadedData(@Nullable T data, int actionType) {
        ActionEvent actionEvent = new ActionEvent(2);
        actionEvent.total = actionType;
        actionEvent.data = data;
        loadState.setValue(actionEvent);
    }

}
