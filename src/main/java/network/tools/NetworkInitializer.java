/*
 * A static slot for the app's RepositoryConfiguration, which RepositoryDelegate reads once in its
 * constructor.
 */
package network.tools;

import lib.base.repository.RepositoryConfiguration;

/**
 * Holds the app's own repository configuration for the RepositoryDelegate that NetworkManager
 * builds next.
 */
public final class NetworkInitializer {
    private static RepositoryConfiguration options;

    private NetworkInitializer() {
    }

    public static void init() {
        // Clears any earlier options, so applyOptions must come after init and before the delegate
        // is built.
        options = null;
    }

    public static void applyOptions(RepositoryConfiguration configuration) {
        options = configuration;
    }

    public static RepositoryConfiguration getOptions() {
        return options;
    }
}
