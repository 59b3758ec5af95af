/*
 * Works as a LiveData that forwards a value only to observers that subscribed before it was set,
 * tracked by a shared version counter. setValue bumps version before storing the value. Each
 * observer is wrapped in an ObserverWrapper that remembers the version at subscribe time and
 * forwards a change only if the current version is newer. Null values are forwarded only when
 * allowNullValue is set. The IgnoringVersion variants start from the initial version, so a value
 * set earlier is delivered as well.
 */
package cn.alnora.basicres.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SingleLiveEvent<T> extends LiveData<T> {

    private final static int INITIAL_VERSION = -1;
    private final AtomicInteger version = new AtomicInteger(INITIAL_VERSION);
    /**
     * False unless a subclass sets it, so null values, including the one stored by clear(), are
     * not forwarded.
     */
    protected boolean allowNullValue;

    private SingleLiveEvent<T>.ObserverWrapper wrapObserver(@NonNull Observer<? super T> observer, int version) {
        return new ObserverWrapper(observer, version);
    }

    public void clear() {
        // Bypasses the overridden setValue, so version is not bumped and observers that subscribe
        // afterwards do not receive the null that is stored.
        super.setValue(null);
    }

    /**
     * Observes with the initial version, so a value set before subscribing is delivered too.
     */
    public void observeIgnoringVersion(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        super.observe(owner, wrapObserver(observer, INITIAL_VERSION));
    }

    public void observeForeverIgnoringVersion(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, INITIAL_VERSION));
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

    @Override
    public void postValue(T value) {
        // LiveData applies a posted value on the main thread through setValue, so the version is
        // still bumped.
        super.postValue(value);
    }

    @Override
    public void removeObserver(@NonNull final Observer<? super T> observer) {
        if (observer.getClass().isAssignableFrom(ObserverWrapper.class)) {
            super.removeObserver(observer);
        } else {
            // A fresh wrapper matches the registered one because equals and hashCode use only the
            // delegate.
            super.removeObserver(wrapObserver(observer, INITIAL_VERSION));
        }
    }

    @Override
    public void setValue(T value) {
        version.getAndIncrement();
        super.setValue(value);
    }

    class ObserverWrapper implements Observer<T> {

        private final Observer<? super T> delegate;
        private int lastVersion = INITIAL_VERSION;

        public ObserverWrapper(@NonNull Observer<? super T> delegate, int lastVersion) {
            this.delegate = delegate;
            this.lastVersion = lastVersion;

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ObserverWrapper obj = (ObserverWrapper) o;
            return Objects.equals(delegate, obj.delegate);
        }

        @Override
        public int hashCode() {
            return Objects.hash(delegate);
        }

        @Override
        public void onChanged(T t) {
            // Example: version is -1 at the start, and setValue(A) makes it 0. An observer added
            // afterwards stores 0, so the replay of A fails 0 > 0 and is skipped. The next
            // setValue(B) makes it 1 and is delivered.
            if (version.get() > lastVersion && (t != null || allowNullValue)) {
                delegate.onChanged(t);
            }
        }
    }
}
