/*
 * DisposableList both implements this and collects Disposable calls.
 */
package network.call.lifecycle;

/**
 * Work that can be stopped, such as a running call.
 */
public interface Disposable {
    void dispose();

    boolean isDisposed();
}
