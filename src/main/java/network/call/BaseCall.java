package network.call;

import network.call.lifecycle.CallStartListener;

import retrofit2.Call;

/**
 * Retrofit Call that can tell a listener when it starts, before the request is dispatched.
 */
public interface BaseCall<T> extends Call<T> {

    BaseCall<T> setListener(CallStartListener listener);

    /**
     * Binds this call to a listener such as a view model's DisposableList, which then disposes it
     * with the others; bind and bindTo are the same.
     */
    default BaseCall<T> bind(CallStartListener listener) {
        return setListener(listener);
    }

    default BaseCall<T> bindTo(CallStartListener listener) {
        return setListener(listener);
    }
}
