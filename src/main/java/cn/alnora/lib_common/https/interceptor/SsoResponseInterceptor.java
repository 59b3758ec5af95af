/*
 * Declares an OkHttp Interceptor class together with a constant tag for its log messages.
 */
package cn.alnora.lib_common.https.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SsoResponseInterceptor implements Interceptor {

    private static final String TAG = "SsoResponseInterceptor ";

    @Override
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        return null;
    }
}
