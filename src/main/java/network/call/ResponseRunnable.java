/*
 * Runnable that delivers a response to the wrapped callback on the call's executor. It reports a
 * failure instead if the call has been cancelled.
 */
package network.call;

import java.io.IOException;

import retrofit2.Response;

class ResponseRunnable implements Runnable {
    final CallbackWrapper wrapper;
    final Response response;

    ResponseRunnable(CallbackWrapper wrapper, Response response) {
        this.wrapper = wrapper;
        this.response = response;
    }

    @Override
    public void run() {
        // The check runs at delivery time, so a call cancelled after the response arrived but
        // before this runnable ran still ends in onFailure with "Canceled".
        if (wrapper.call.delegate.isCanceled()) {
            wrapper.callback.onFailure(wrapper.call, new IOException("Canceled"));
        } else {
            wrapper.callback.onResponse(wrapper.call, response);
        }
    }
}
