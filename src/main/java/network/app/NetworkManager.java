/*
 * Holds a process-wide NetworkManager that is created once by init and is read afterwards through
 * getInstance. Building the instance stores the given config and context, runs
 * NetworkInitializer.init and then applyOptions with the config's options, and gives ResourceUtils
 * the context. It then creates a RepositoryDelegate, and getComponent and getModule read their
 * values from it. attach forwards the Application to the delegate.
 */
package network.app;

import android.app.Application;
import android.content.Context;

import cn.alnora.network.config.NetworkConfig;
import framework.RepositoryDelegate;
import framework.di.component.RepositoryComponent;
import framework.di.module.RepositoryModule;
import network.tools.NetworkInitializer;
import network.tools.ResourceUtils;

public class NetworkManager {

    private static volatile NetworkManager instance;

    private NetworkConfig config;

    private Context context;

    private RepositoryDelegate repositoryDelegate;

    /**
     * Reached only from init, so these setup steps run at most once in each process.
     */
    private NetworkManager(Context context, NetworkConfig config) {
        this.config = config;
        this.context = context;
        NetworkInitializer.init();
        NetworkInitializer.applyOptions(config.options);
        ResourceUtils.init(context);
        if (repositoryDelegate == null) {
            repositoryDelegate = new RepositoryDelegate(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * Double-checked locking on the volatile field: only the first call builds the instance. Later
     * calls return it unchanged, and their context and config are ignored.
     */
    public static NetworkManager init(Context context, NetworkConfig config) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(context, config);
                }
            }
        }
        return instance;
    }

    public NetworkConfig getConfig() {
        return config;
    }

    public RepositoryComponent getComponent() {
        return repositoryDelegate.getRepositoryComponent();
    }

    public RepositoryModule getModule() {
        return repositoryDelegate.getRepositoryModule();
    }

    public void attach(Application application) {
        if (repositoryDelegate != null) {
            repositoryDelegate.attach(application);
        }
    }
}
