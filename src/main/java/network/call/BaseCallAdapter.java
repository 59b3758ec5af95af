/*
 * Adapts Retrofit calls into DefaultBaseCall. Each wrapped call delivers its callbacks on the
 * executor the factory passed in.
 */
package network.call;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class BaseCallAdapter<R> implements CallAdapter<R, BaseCall<R>> {
    private Type type;
    private Executor executor;

    public BaseCallAdapter(Type type, Executor executor) {
        this.type = type;
        this.executor = executor;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public BaseCall<R> adapt(Call<R> call) {
        return new DefaultBaseCall<>(executor, call);
    }
}
