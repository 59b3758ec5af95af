/*
 * Receives each call as it starts; DisposableList is one such listener.
 */
package network.call.lifecycle;

import network.call.BaseCall;

/**
 * Told by a BaseCall when it is enqueued or executed.
 */
public interface CallStartListener {
    void onCallStart(BaseCall<?> call);
}
