/*
 * Drives application startup. The constructor asks ModuleLoader for the ComponentInitializer list.
 * onCreate(Application) then runs each initializer against one GlobalConfig.Builder, builds the
 * AppComponentImpl from that config, registers memory callbacks and the activity and fragment
 * lifecycle callbacks from LifecycleComponentImpl, and finally starts NetworkManager. The config,
 * global component and lifecycle module are each built at most once. getGlobalComponent and
 * getGlobalModule need onCreate to have run first, and onTerminate removes only the
 * ComponentCallbacks2 registration.
 */
package app.core;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.alnora.basicres.app.ComponentInitializer;
import cn.alnora.basicres.app.GlobalComponentProvider;

import app.component.GlobalComponent;
import app.config.AppComponentImpl;
import app.config.GlobalConfig;
import app.lifecycle.component.LifecycleComponent;
import app.lifecycle.component.impl.LifecycleComponentImpl;
import cn.alnora.network.config.NetworkConfig;
import framework.di.component.RepositoryComponent;
import framework.di.module.RepositoryModule;
import network.app.NetworkManager;

import lib.base.framework.utils.ModuleLoader;
import app.core.basicres.util.Preconditions;

import java.util.List;

public class AppDelegate implements GlobalComponentProvider {
    private Application application;

    private List<ComponentInitializer> modules;
    private GlobalConfig globalConfig;
    private ComponentCallbacks2 componentCallbacks;
    private AppComponentImpl globalModule;
    private GlobalComponent globalComponent;
    private ModuleLoader moduleLoader;
    private LifecycleComponentImpl lifecycleModule;


    /**
     * ModuleLoader supplies both the initializer list read here and the registrars read later in
     * onCreate, so it is kept as a field.
     */
    public AppDelegate(Context context) {
        this.moduleLoader = new ModuleLoader(context);
        this.modules = moduleLoader.getModules();
    }

    /**
     * All initializers receive the same builder in list order, and build() runs once after the
     * last of them, so whatever the builder holds at that point becomes the config; with no
     * initializers both fields stay null.
     */
    private GlobalConfig buildGlobalConfig(Context context, List<ComponentInitializer> modules) {
        GlobalConfig.Builder builder = GlobalConfig.builder();
        for (ComponentInitializer module : modules) {
            module.initComponent(context, builder);
        }
        return builder.build();
    }

    public void onCreate(Application application) {
        this.application = application;
        if (globalConfig == null) {
            globalConfig = buildGlobalConfig(this.application, modules);
        }
        // globalComponent and globalModule always point at the same AppComponentImpl, and only
        // globalModule is tested. The config must already be built here, because the component
        // reads its strategy and data component in its constructor.
        if (globalModule == null) {
            globalComponent = globalModule = new AppComponentImpl(this.application, globalConfig);
        }
        this.componentCallbacks = new MemoryCallbacks(this.application);
        this.application.registerComponentCallbacks(this.componentCallbacks);
        if (lifecycleModule == null) {
            // Activity callbacks are registered directly. Fragment callbacks need a
            // FragmentManager, which exists only per activity, so they go through
            // FragmentCallbacksInstaller, which is skipped when that list is empty.
            lifecycleModule = new LifecycleComponentImpl(this.application, moduleLoader.getRegistrars());
            for (Application.ActivityLifecycleCallbacks callbacks : lifecycleModule.getActivityCallbacks()) {
                this.application.registerActivityLifecycleCallbacks(callbacks);
            }
            if (!lifecycleModule.getFragmentCallbacks().isEmpty()) {
                this.application.registerActivityLifecycleCallbacks(new FragmentCallbacksInstaller(lifecycleModule.getFragmentCallbacks()));
            }
        }
        // The network repository is built from the RepositoryConfigurations the manifest names.
        NetworkManager.init(this.application, new NetworkConfig()).attach(this.application);
    }

    /**
     * Unregisters through the application stored by onCreate, not through the argument.
     * componentCallbacks is non-null only after onCreate, so a call made earlier does nothing; the
     * lifecycle callbacks stay registered.
     */
    public void onTerminate(Application application) {
        if (componentCallbacks != null) {
            this.application.unregisterComponentCallbacks(this.componentCallbacks);
        }
        this.componentCallbacks = null;
    }

    @Override
    public GlobalComponent getGlobalComponent() {
        // Fails through Preconditions with a message naming the Application subclass whose
        // onCreate must call this delegate's onCreate. Before onCreate no instance is known, so
        // the generic Application class name is used.
        Preconditions.checkNotNull(globalComponent, "%s cannot be null,first call %s#onCreate(Application) in %s#onCreate()", GlobalComponent.class.getName(), AppDelegate.class.getName(), application == null ? Application.class.getName() : application.getClass().getName());
        return globalComponent;
    }

    @Override
    public AppComponentImpl getGlobalModule() {
        Preconditions.checkNotNull(globalModule, "%s cannot be null,first call %s#onCreate(Application) in %s#onCreate()", AppComponentImpl.class.getName(), AppDelegate.class.getName(), application == null ? Application.class.getName() : application.getClass().getName());
        return globalModule;
    }


    /**
     * Both lifecycle getters return the same object and return null before onCreate, without the
     * check that the global getters make.
     */
    public LifecycleComponent getLifecycleComponent() {
        return lifecycleModule;
    }

    public LifecycleComponentImpl getLifecycleModule() {
        return lifecycleModule;
    }

    /**
     * Returns null instead of failing when NetworkManager.getInstance() yields null.
     */
    public RepositoryComponent getRepositoryComponent() {
        return NetworkManager.getInstance() == null ? null : NetworkManager.getInstance().getComponent();
    }

    public RepositoryModule getRepositoryModule() {
        return NetworkManager.getInstance() == null ? null : NetworkManager.getInstance().getModule();
    }

    /**
     * Registers the modules' fragment callbacks with each FragmentActivity as it is created.
     */
    private static class FragmentCallbacksInstaller implements Application.ActivityLifecycleCallbacks {
        private final List<FragmentManager.FragmentLifecycleCallbacks> callbacks;

        FragmentCallbacksInstaller(List<FragmentManager.FragmentLifecycleCallbacks> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
            // Only a FragmentActivity has a support FragmentManager. The true flag makes each
            // callback also fire for nested child fragments, and because registration happens once
            // per created activity, a recreated activity registers the callbacks again on its new
            // manager.
            if (activity instanceof FragmentActivity) {
                for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(callback, true);
                }
            }
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
        }

        @Override
        public void onActivityResumed(android.app.Activity activity) {
        }

        @Override
        public void onActivityPaused(android.app.Activity activity) {
        }

        @Override
        public void onActivityStopped(android.app.Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity activity) {
        }
    }

    private static class MemoryCallbacks implements ComponentCallbacks2 {
        private Application application;

        public MemoryCallbacks(Application application) {
            this.application = application;
        }


        @Override
        public void onTrimMemory(int level) {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }
    }

}
