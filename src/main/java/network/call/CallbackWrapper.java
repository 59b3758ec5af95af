/*
 * Retrofit callback that moves each result onto the owning DefaultBaseCall's executor. It wraps a
 * failure in ErrorRunnable and a response in ResponseRunnable, and these then invoke the user's
 * callback.
 */
package network.call;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CallbackWrapper implements Callback {
    final Callback callback;
    final DefaultBaseCall call;

    CallbackWrapper(DefaultBaseCall call, Callback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        this.call.executor.execute(new ErrorRunnable(this, t));
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.call.executor.execute(new ResponseRunnable(this, response));
    }
}
