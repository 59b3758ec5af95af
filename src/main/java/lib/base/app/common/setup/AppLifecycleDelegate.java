/*
 * Answers two fixed switches for the common module's lifecycle handling.
 */
package lib.base.app.common.setup;

import cn.alnora.lifecycle.delegate.LifecycleDelegate;

/**
 * The common module's switches, registered by CommonConfigLifecycle: it takes router injection
 * and keeps off the event bus.
 */
public class AppLifecycleDelegate implements LifecycleDelegate {
    @Override
    public boolean injectable() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
