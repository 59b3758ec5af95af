/*
 * Modules implement this to add their base URL and configurers to the shared RepositoryBuilder.
 */
package lib.base.repository;

import android.content.Context;

import lib.base.repository.http.client.builder.RepositoryBuilder;

/**
 * A module's network settings, named in the manifest as application meta-data with the value
 * "RepositoryConfiguration" (see ModuleLoader). Lower priorities are applied first.
 */
public interface RepositoryConfiguration {
    void configure(Context context, RepositoryBuilder builder);

    /**
     * RepositoryDelegate sorts ascending on this value. The app's own configuration runs last
     * regardless.
     */
    int priority();
}
