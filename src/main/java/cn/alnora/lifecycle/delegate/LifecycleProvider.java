/*
 * Implemented by an Application to expose both the lifecycle component and its concrete module
 * object through two getters.
 */
package cn.alnora.lifecycle.delegate;

import app.lifecycle.component.LifecycleComponent;
import app.lifecycle.component.impl.LifecycleComponentImpl;

/**
 * An Application that serves the lifecycle callbacks its modules contribute.
 */
public interface LifecycleProvider {
    LifecycleComponent getLifecycleComponent();

    LifecycleComponentImpl getLifecycleModule();
}
