/*
 * Contract for pushing load errors and loaded data, each tagged with an action type, and exposing
 * them as LiveData of ActionEvent.
 */
package cn.alnora.basicres.mvvm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.alnora.basicres.mvvm.event.ActionEvent;

public interface LoadView<T> {
    void showError(String errorMessage, int errCode, int actionType);

    void showLoadedData(@Nullable T data, int actionType);


    @NonNull
    LiveData<ActionEvent> getLoadState();
}
