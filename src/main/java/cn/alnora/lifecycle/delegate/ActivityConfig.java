/*
 * Declares the switches an activity answers about itself as plain boolean methods; the interface
 * holds no state.
 */
package cn.alnora.lifecycle.delegate;

/**
 * Switches an activity declares about itself.
 */
public interface ActivityConfig {
    boolean injectable();

    boolean addTempActivity();

    boolean useFragment();

    /** True when the page registers with the event bus while it lives. */
    boolean useEventBus();
}
