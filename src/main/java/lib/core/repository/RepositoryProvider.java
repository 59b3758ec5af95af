/*
 * Both getters can return the same object, since RepositoryModule is itself a RepositoryComponent.
 */
package lib.core.repository;

import framework.di.component.RepositoryComponent;
import framework.di.module.RepositoryModule;

/**
 * An Application that serves the network repository (Retrofit and OkHttp).
 */
public interface RepositoryProvider {
    RepositoryComponent getRepositoryComponent();

    RepositoryModule getRepositoryModule();
}
