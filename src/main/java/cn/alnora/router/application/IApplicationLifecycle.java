/*
 * A module's application-level hooks: onCreate receives the Application, and onDestroy takes
 * nothing.
 */
package cn.alnora.router.application;

import android.app.Application;

import androidx.annotation.NonNull;

public interface IApplicationLifecycle {
    void onCreate(@NonNull Application application);

    void onDestroy();
}
