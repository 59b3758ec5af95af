/*
 * Builds its three lists once, in the constructor, by passing each list to every CallbackRegistrar
 * in turn; the getters then hand out those same lists.
 */
package app.lifecycle.component.impl;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.lifecycle.CallbackRegistrar;
import app.lifecycle.component.LifecycleComponent;
import cn.alnora.lifecycle.delegate.LifecycleDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the callbacks of every registrar, in list order.
 */
public class LifecycleComponentImpl implements LifecycleComponent {
    private final List<Application.ActivityLifecycleCallbacks> activityCallbacks = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> fragmentCallbacks = new ArrayList<>();
    private final List<LifecycleDelegate> delegates = new ArrayList<>();

    /**
     * Registrars run in list order, and each fills the activity, fragment, then delegate lists
     * before the next one starts, so earlier registrars put their entries first. An empty
     * registrar list leaves all three lists empty.
     */
    public LifecycleComponentImpl(Context context, List<CallbackRegistrar> registrars) {
        for (CallbackRegistrar registrar : registrars) {
            registrar.attachActivityCallbacks(context, activityCallbacks);
            registrar.attachFragmentCallbacks(context, fragmentCallbacks);
            registrar.attachDelegates(context, delegates);
        }
    }

    /**
     * Returns the live field, not a copy, so anything a caller adds or removes shows in every
     * later call.
     */
    @Override
    public List<Application.ActivityLifecycleCallbacks> getActivityCallbacks() {
        return activityCallbacks;
    }

    @Override
    public List<FragmentManager.FragmentLifecycleCallbacks> getFragmentCallbacks() {
        return fragmentCallbacks;
    }

    @Override
    public List<LifecycleDelegate> getDelegates() {
        return delegates;
    }
}
