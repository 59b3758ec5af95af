/*
 * Retrofit Callback that sends 2xx response bodies to onSuccess and every other outcome through
 * BaseResultHandler's error handling.
 */
package network.call;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ResultCallback<T> extends BaseResultHandler<T> implements Callback<T> {
    public ResultCallback() { }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        dispatchError(t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // A 2xx response with an empty body passes null here. The second argument is the
            // handler's caller-supplied code.
            onSuccess(response.body(), code);
        } else {
            // A non-2xx response becomes an HttpException, so its status reaches httpErrorMessage
            // and then becomes the errorCode.
            onFailure(call, new HttpException(response));
        }
    }

    public ResultCallback(int code) {
        super(code);
    }
}
