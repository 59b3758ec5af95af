/*
 * Plugs into the app's lifecycle registration by contributing one AppLifecycleDelegate to the
 * delegate list, while the activity and fragment hooks leave their lists untouched.
 */
package cn.alnora.appboot.commonsdk.config;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import cn.alnora.lifecycle.delegate.LifecycleDelegate;

import lib.base.app.common.setup.AppLifecycleDelegate;

import app.lifecycle.CallbackRegistrar;

import java.util.List;

public class CommonConfigLifecycle implements CallbackRegistrar {
    @Override
    public void attachActivityCallbacks(Context context, List<Application.ActivityLifecycleCallbacks> callbacks) {

    }

    @Override
    public void attachDelegates(Context context, List<LifecycleDelegate> delegates) {
        // A new delegate is added on each call, so calling this twice with one list adds two.
        delegates.add(new AppLifecycleDelegate());
    }

    @Override
    public void attachFragmentCallbacks(Context context, List<FragmentManager.FragmentLifecycleCallbacks> callbacks) {

    }
}
