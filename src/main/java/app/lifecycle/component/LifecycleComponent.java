/*
 * Exposes the activity callbacks, fragment callbacks and delegates collected from the modules'
 * CallbackRegistrars.
 */
package app.lifecycle.component;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

import cn.alnora.lifecycle.delegate.LifecycleDelegate;

import java.util.List;

/**
 * The lifecycle callbacks the app's modules contributed.
 */
public interface LifecycleComponent {
    List<Application.ActivityLifecycleCallbacks> getActivityCallbacks();

    List<FragmentManager.FragmentLifecycleCallbacks> getFragmentCallbacks();

    List<LifecycleDelegate> getDelegates();
}
