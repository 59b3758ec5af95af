package network.call;

import network.call.lifecycle.CallStartListener;

import retrofit2.Call;

/**
 * Retrofit Call that can tell a listener when it starts, before the request is dispatched.
 */
public interface BaseCall<T> extends Call<T> {

    BaseCall<T> setListener(CallStartListener listener);
}
