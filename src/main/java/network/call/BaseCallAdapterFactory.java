/*
 * Retrofit call-adapter factory that handles only service methods declared to return
 * BaseCall<...>. It builds a BaseCallAdapter from the body type and Retrofit's callback executor.
 */
package network.call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class BaseCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories for any other return type.
        if (getRawType(returnType) != BaseCall.class) {
            return null;
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized" + " as BaseCall<Foo> or BaseCall<? extends Foo>");
        }

        Executor callbackExecutor = retrofit.callbackExecutor();
        // For BaseCall<? extends Foo> this yields Foo, the type the response body is converted to.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new BaseCallAdapter<>(responseType, callbackExecutor);
    }
}
