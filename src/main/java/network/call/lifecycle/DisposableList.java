/*
 * Tracks started calls through onCallStart and stops them together in dispose. After a dispose the
 * list is empty and keeps collecting.
 */
package network.call.lifecycle;

import java.util.ArrayList;
import java.util.List;

import network.call.BaseCall;

/**
 * Collects the calls bound to it (BaseCall.bind/bindTo) as they start, and disposes them all at
 * once, for example when a view model is cleared.
 */
public class DisposableList implements CallStartListener, Disposable {
    private final List<Disposable> items = new ArrayList<>();

    public synchronized void add(Disposable disposable) {
        if (disposable != null) {
            items.add(disposable);
        }
    }

    @Override
    public void onCallStart(BaseCall<?> call) {
        // Calls that are not Disposable are ignored.
        if (call instanceof Disposable) {
            add((Disposable) call);
        }
    }

    @Override
    public void dispose() {
        List<Disposable> copy;
        // Copy and clear under the lock, then dispose outside it. Adds from other threads then
        // don't wait on the disposals and go into the next round.
        synchronized (this) {
            copy = new ArrayList<>(items);
            items.clear();
        }
        for (Disposable disposable : copy) {
            disposable.dispose();
        }
    }

    @Override
    public synchronized boolean isDisposed() {
        // True whenever nothing is held, including for a new list.
        return items.isEmpty();
    }
}
