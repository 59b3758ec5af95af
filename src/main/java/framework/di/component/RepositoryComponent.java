/*
 * What repository users need: one shared OkHttpClient, the Retrofit built on it, and create for
 * service interfaces.
 */
package framework.di.component;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The configured network clients, and Retrofit services made from them.
 */
public interface RepositoryComponent {
    OkHttpClient getOkHttpClient();

    Retrofit getRetrofit();

    <T> T create(Class<T> service);
}
