/*
 * Assembles the app's single RepositoryModule at startup and ties its connection pool to memory
 * callbacks. The constructor loads every manifest RepositoryConfiguration through ModuleLoader and
 * applies them to one RepositoryBuilder by priority, with the NetworkInitializer options last,
 * then builds the module. Both getters hand out that module. The low-memory hook exists only after
 * attach is called with the Application.
 */
package framework;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import framework.di.component.RepositoryComponent;
import framework.di.module.RepositoryModule;
import lib.base.framework.utils.ModuleLoader;
import lib.base.repository.RepositoryConfiguration;
import lib.base.repository.http.client.builder.RepositoryBuilder;
import network.tools.NetworkInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the repository from the configurations the manifest names (lowest priority first) and
 * then the app's own (NetworkInitializer options).
 */
public class RepositoryDelegate {
    private final RepositoryModule module;

    public RepositoryDelegate(Context context) {
        List<RepositoryConfiguration> configurations = new ArrayList<>(new ModuleLoader(context).getRepositoryConfigurations());
        // The sort is ascending and stable, so equal priorities keep ModuleLoader's order;
        // priorities 10 and 1 are applied as 1, then 10.
        Collections.sort(configurations, Comparator.comparingInt(RepositoryConfiguration::priority));
        if (NetworkInitializer.getOptions() != null) {
            // These options are added after sorting, so they always apply last whatever their
            // priority, and their setBaseUrl overrides any earlier one.
            configurations.add(NetworkInitializer.getOptions());
        }
        RepositoryBuilder builder = new RepositoryBuilder();
        for (RepositoryConfiguration configuration : configurations) {
            configuration.configure(context, builder);
        }
        module = builder.build(context);
    }

    public RepositoryComponent getRepositoryComponent() {
        return module;
    }

    public RepositoryModule getRepositoryModule() {
        return module;
    }

    /**
     * Frees idle connections when the system is low on memory.
     */
    public void attach(Application application) {
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // getOkHttpClient builds the client first if none exists yet. evictAll drops only
                // idle pooled connections.
                module.getOkHttpClient().connectionPool().evictAll();
            }
        });
    }
}
