/*
 * Page-level contract a view model offers its screen: show loading, progress, content, tips and
 * messages, start or finish activities, and expose those requests as LiveData of ActivityEvent.
 */
package cn.alnora.basicres.mvvm;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.alnora.basicres.mvvm.event.ActivityEvent;

public interface PageView {

    void finishPage();

    @NonNull
    LiveData<ActivityEvent> getPageState();

    @NonNull
    Application getApplication();

    void showProgress(String title);

    void showContent();

    void showLoading();

    /**
     * BaseViewModel names this flag isLong and shows a long tip when it is true.
     */
    void showTip(String errorMessage, boolean isImportant);

    void showMessage(String message);

    void startActivityForResult(@NonNull Intent intent, int resultCode);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void startActivity(@NonNull Intent intent);

    void onStart();


}
