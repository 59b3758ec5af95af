/*
 * Hook for the router's application callbacks. onCreate passes the application to initSdk, whose
 * body is empty, and onDestroy does nothing.
 */
package app.sso.client;

import android.app.Application;

import androidx.annotation.NonNull;

import cn.alnora.router.application.IApplicationLifecycle;
import cn.alnora.router.component.ModuleAppAnno;

/**
 * App初始化回调
 */
@ModuleAppAnno
public class SsoLifecycle implements IApplicationLifecycle {

    @Override
    public void onCreate(@NonNull Application application) {
        initSdk(application);
    }

    @Override
    public void onDestroy() {

    }

    private void initSdk(Application application) {
    }
}
