/*
 * Base Application that records itself as a process-wide instance, sets up ViewUtils with an
 * application and installs MultiDex when its base context is attached. It keeps one AppDelegate,
 * created in onCreate unless one was set earlier, and forwards onCreate and onTerminate to it. The
 * global, lifecycle and repository getters all read from that delegate and return null while none
 * is set.
 */
package cn.alnora.basicres.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.alnora.lifecycle.delegate.LifecycleProvider;

import app.component.GlobalComponent;
import app.config.AppComponentImpl;
import app.core.AppDelegate;
import app.core.basicres.util.ViewUtils;
import app.lifecycle.component.LifecycleComponent;
import app.lifecycle.component.impl.LifecycleComponentImpl;
import framework.di.component.RepositoryComponent;
import framework.di.module.RepositoryModule;
import lib.core.repository.RepositoryProvider;

public class BaseApplication extends Application implements GlobalComponentProvider, LifecycleProvider, RepositoryProvider {
    /**
     * volatile so the double-checked locking in init hands other threads a fully constructed
     * object.
     */
    private static volatile BaseApplication instance = null;
    private AppDelegate appDelegate;


    public static Context getContext() {
        return ViewUtils.getContext();
    }

    /**
     * The running app once its onCreate has run, or what init stored for an app that does not
     * extend this class; null before either.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Only the first call creates an instance, and it is a plain BaseApplication made with new,
     * not the given application, so it has no base context and no AppDelegate until setAppDelegate
     * is called on it. Later calls ignore their argument, and nothing is created if onCreate
     * already set instance.
     */
    public static BaseApplication init(Application application) {
        if (instance == null) {
            synchronized (BaseApplication.class) {
                if (instance == null) {
                    instance = new BaseApplication();
                    ViewUtils.init(application);
                }
            }
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, after the base context is attached and before classes
        // from secondary dex files are needed.
        MultiDex.install(this);
    }

    public AppDelegate getAppDelegate() {
        return this.appDelegate;
    }

    @Override
    public GlobalComponent getGlobalComponent() {
        // Each provider getter returns null instead of throwing when no delegate exists, so
        // callers must handle null before onCreate has run.
        if (this.appDelegate == null) {
            return null;
        }
        return this.appDelegate.getGlobalComponent();
    }

    @Override
    public AppComponentImpl getGlobalModule() {
        if (this.appDelegate == null) {
            return null;
        }
        return this.appDelegate.getGlobalModule();
    }

    @Override
    public LifecycleComponent getLifecycleComponent() {
        if (this.appDelegate == null) {
            return null;
        }
        return this.appDelegate.getLifecycleComponent();
    }

    @Override
    public LifecycleComponentImpl getLifecycleModule() {
        if (this.appDelegate == null) {
            return null;
        }
        return this.appDelegate.getLifecycleModule();
    }

    @Override
    public RepositoryComponent getRepositoryComponent() {
        if (this.appDelegate == null) {
            return null;
        }
        return this.appDelegate.getRepositoryComponent();
    }

    @Override
    public RepositoryModule getRepositoryModule() {
        if (this.appDelegate == null) {
            return null;
        }
        return this.appDelegate.getRepositoryModule();
    }

    /**
     * The running app (which extends this class) becomes the instance and builds its AppDelegate:
     * the global component (image loader, data holder), the modules' lifecycle callbacks and the
     * network repository.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ViewUtils.init(this);
        // A delegate set through setAppDelegate before onCreate is kept instead of a default one.
        if (this.appDelegate == null) {
            setAppDelegate(new AppDelegate(this));
        }
        this.appDelegate.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The platform calls onTerminate only in emulated processes, so the delegate's onTerminate
        // is not reached on real devices.
        if (this.appDelegate == null) {
            return;
        }
        this.appDelegate.onTerminate(this);
    }

    /**
     * Must be called before onCreate to take the place of the default delegate; a later call
     * changes what the getters return, but onCreate is not run for the new delegate.
     */
    public void setAppDelegate(AppDelegate appDelegate) {
        this.appDelegate = appDelegate;
    }
}
