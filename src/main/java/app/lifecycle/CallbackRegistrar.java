/*
 * Declares the three hooks through which a module adds its lifecycle callbacks to lists that
 * LifecycleComponentImpl owns.
 */
package app.lifecycle;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import cn.alnora.lifecycle.delegate.LifecycleDelegate;

import java.util.List;

/**
 * A module's contribution of lifecycle callbacks, named in the manifest as application
 * meta-data with the value "CallbackRegistrar" (see ModuleLoader).
 */
public interface CallbackRegistrar {
    /**
     * Implementations append to the given list, which every registrar receives in turn, so
     * removing entries drops other modules' callbacks.
     */
    void attachActivityCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> callbacks);

    void attachDelegates(Context context, List<LifecycleDelegate> delegates);

    void attachFragmentCallbacks(Context context, List<FragmentManager.FragmentLifecycleCallbacks> callbacks);
}
