/*
 * Declares the switches a page or module answers about itself; it holds no state.
 */
package cn.alnora.lifecycle.delegate;

/**
 * Switches a page or module declares about itself.
 */
public interface LifecycleDelegate {
    boolean injectable();

    /** True when it registers with the event bus while it lives. */
    boolean useEventBus();
}
