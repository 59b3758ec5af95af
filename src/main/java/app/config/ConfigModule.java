/*
 * Hooks a module implements to contribute to startup. applyOptions fills the GlobalConfig.Builder,
 * and each inject method adds activity callbacks, fragment callbacks or lifecycle delegates to the
 * list it is passed.
 */
package app.config;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.alnora.lifecycle.delegate.LifecycleDelegate;

import java.util.List;

public interface ConfigModule {

    void applyOptions(@NonNull Context context, @NonNull GlobalConfig.Builder builder);


    void injectActivityCallbacks(@NonNull Context context, @NonNull List<Application.ActivityLifecycleCallbacks> list);

    void injectFragmentCallbacks(@NonNull Context context, @NonNull List<FragmentManager.FragmentLifecycleCallbacks> list);

    void injectDelegates(@NonNull Context context, @NonNull List<LifecycleDelegate> delegates);

}
