/*
 * Wraps a Retrofit Call so that enqueue's callbacks run on a chosen executor, and makes the call
 * disposable. Before enqueue or execute starts, an optional CallStartListener is told the call is
 * starting, which lets an owner track the call and dispose of it later. Disposal cancels the
 * delegate. Other Call methods pass straight through to the delegate.
 */
package network.call;

import app.core.basicres.util.Preconditions;

import java.io.IOException;
import java.util.concurrent.Executor;

import network.call.lifecycle.CallStartListener;
import network.call.lifecycle.Disposable;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回调在指定的 Executor 上分发
 */
public class DefaultBaseCall<T> implements BaseCall<T>, Disposable {

    protected Call<T> delegate;
    protected Executor executor;
    protected CallStartListener listener;

    public DefaultBaseCall(Executor executor, Call<T> call) {
        this.executor = executor;
        this.delegate = call;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void dispose() {
        // Disposing an already-cancelled call does nothing, so dispose can be called more than
        // once.
        if (delegate != null && !delegate.isCanceled()) {
            cancel();
        }
    }

    @Override
    public void enqueue(Callback<T> callback) {
        Preconditions.checkNotNull(callback, "callback == null");
        // The listener hears of the call before the request goes out, so it can still dispose of
        // it.
        if (listener != null) {
            listener.onCallStart(this);
        }
        // The user's callback is wrapped so that each result is re-posted to the executor.
        delegate.enqueue(new CallbackWrapper(this, callback));
    }

    @Override
    public Response<T> execute() throws IOException {
        if (listener != null) {
            listener.onCallStart(this);
        }
        return delegate.execute();
    }

    @Override
    public BaseCall<T> setListener(CallStartListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public boolean isDisposed() {
        // A null delegate counts as disposed. Otherwise disposal is the same as cancellation.
        return delegate == null ? true : isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public Call<T> clone() {
        // The clone shares the executor but starts without a listener, so it must be bound again.
        return new DefaultBaseCall<>(executor, delegate.clone());
    }
}
