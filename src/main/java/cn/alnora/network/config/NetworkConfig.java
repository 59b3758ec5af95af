/*
 * A plain holder with one public mutable field that the app fills before passing it on.
 */
package cn.alnora.network.config;

import lib.base.repository.RepositoryConfiguration;

/**
 * What the app hands to NetworkManager.init: its own repository configuration, applied after
 * those the manifest names; null for none.
 */
public class NetworkConfig {
    public RepositoryConfiguration options;
}
