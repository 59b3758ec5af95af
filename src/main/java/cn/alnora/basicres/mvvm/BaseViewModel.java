/*
 * Turns PageView requests into ActivityEvent values on the one-shot stateEvent, which the page
 * reads through getPageState. The codes used are 1 loading, 2 message, 3 tip, 4 content, 5
 * progress, 6 start intent, 7 start for result and 8 finish. Work added through addDisposable is
 * disposed in onCleared. When a subclass enables isEventBusEnabled, the ViewModel registers with
 * EventBusHelper at ON_CREATE and unregisters in onCleared. loadEvent, refreshEvent and
 * dialogEvent are filled by subclasses and exposed read-only.
 */
package cn.alnora.basicres.mvvm;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;

import cn.alnora.basicres.mvvm.event.ActivityEvent;
import event.bus.EventBusHelper;
import app.core.basicres.util.Logger;
import app.core.basicres.util.ViewUtils;
import network.call.lifecycle.Disposable;
import network.call.lifecycle.DisposableList;

public abstract class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements PageView, LifecycleObserver {
    private static final String TAG = BaseViewModel.class.getSimpleName();
    /**
     * Stays null when the one-argument constructor is used, so subclasses built that way must not
     * rely on it.
     */
    protected M model;
    private SingleLiveEvent<ActivityEvent> stateEvent = new SingleLiveEvent<>();
    protected SingleLiveEvent<ActivityEvent> loadEvent = new SingleLiveEvent<>();
    protected SingleLiveEvent<ActivityEvent> refreshEvent = new SingleLiveEvent<>();
    protected SingleLiveEvent<ActivityEvent> dialogEvent = new SingleLiveEvent<>();
    protected DisposableList disposables = new DisposableList();

    public BaseViewModel(@NonNull Application application, @NonNull M model) {
        super(application);
        this.model = model;
    }

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }


    @Override
    public void finishPage() {
        stateEvent.setValue(new ActivityEvent(8));
    }

    @NonNull
    @Override
    public LiveData<ActivityEvent> getPageState() {
        return stateEvent;
    }

    @Override
    public void showProgress(String title) {
        stateEvent.setValue(new ActivityEvent(5, title));
    }

    @Override
    public void showContent() {
        stateEvent.setValue(new ActivityEvent(4));
    }

    @Override
    public void showLoading() {
        stateEvent.setValue(new ActivityEvent(1));
    }

    @Override
    public void showTip(String errorMessage, boolean isLong) {
        // 1 selects a short tip and 2 a long one; for example, showTip(msg, true) posts
        // ActivityEvent(3, 2, msg).
        int arg = 1;
        if (isLong) {
            arg = 2;
        }
        stateEvent.setValue(new ActivityEvent(3, arg, errorMessage));
    }

    @Override
    public void showMessage(String message) {
        stateEvent.setValue(new ActivityEvent(2, message));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Logger.debug(TAG, " ViewModel onCleared  ");
        // Disposes every tracked Disposable when the ViewModel is destroyed, before the event bus
        // check.
        clearDisposables();
        if (isEventBusEnabled()) {
            EventBusHelper.getInstance().unregister(this);
        }
    }

    /**
     * Subclasses return true to be registered in onStart and unregistered in onCleared; both calls
     * read this flag, so it should return the same value each time.
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Dispatched on ON_CREATE, not ON_START, through BaseViewModel_LifecycleAdapter, once the
     * ViewModel is added as an observer to a lifecycle.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onStart() {
        if (isEventBusEnabled()) {
            EventBusHelper.getInstance().register(this);
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposables != null)
            disposables.add(disposable);
    }

    @NonNull
    public LiveData<ActivityEvent> getLoadEvent() {
        return loadEvent;
    }


    @NonNull
    public LiveData<ActivityEvent> getDialogEvent() {
        return dialogEvent;
    }


    @NonNull
    public LiveData<ActivityEvent> getRefreshEvent() {
        return refreshEvent;
    }

    @Override
    public void startActivity(@NonNull Intent intent) {
        sendIntent(intent, false);
    }


    @Override
    public void startActivityForResult(@NonNull Intent intent, int resultCode) {
        // The value passed as resultCode is stored in arg as the request code, and the Intent in
        // intent.
        ActivityEvent activityEvent = new ActivityEvent(7);
        activityEvent.arg = resultCode;
        activityEvent.intent = intent;
        stateEvent.setValue(activityEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }


    public void sendIntent(@NonNull Intent intent, boolean isFinish) {
        ActivityEvent event = new ActivityEvent(6, intent);
        // arg 8, the same code finishPage uses, tells the page to finish after starting the
        // intent; 0 keeps it open, which is what startActivity passes.
        event.arg = isFinish ? 8 : 0;
        stateEvent.setValue(event);
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @NonNull
    @Override
    public Application getApplication() {
        // Returns the context from ViewUtils.getAppContext cast to Application, not the
        // Application given to the constructor.
        return (Application) ViewUtils.getAppContext();
    }
}
