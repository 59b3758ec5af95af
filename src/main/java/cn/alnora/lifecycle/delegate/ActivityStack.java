/*
 * Keeps one process-wide list of live activities by listening to application lifecycle callbacks.
 * A created activity is appended and a destroyed one is removed, so the last entry is the most
 * recently created activity still alive. The other callbacks do nothing.
 */
package cn.alnora.lifecycle.delegate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.core.basicres.util.ViewUtils;

/**
 * The app's live activities, oldest first, from the moment it is first asked for.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Creates the single instance on the first call and registers it with the application then;
     * synchronized, so two concurrent first calls cannot register twice.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            ViewUtils.getApplication().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Returns the field itself, not a copy, so callers see later changes.
     */
    public List<Activity> getActivityList() {
        return activities;
    }

    @Nullable
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
