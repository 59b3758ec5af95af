/*
 * Turns the collected network setup into one OkHttpClient and one Retrofit, each built on first
 * request and then reused. getRetrofit always builds on getOkHttpClient, so every service from
 * create shares one client and its connection pool. Both getters are synchronized on the module,
 * so concurrent first calls still build only once.
 */
package framework.di.module;

import android.content.Context;

import framework.di.component.RepositoryComponent;
import lib.base.repository.http.client.configurer.OkHttpConfigurer;
import lib.base.repository.http.client.configurer.RetrofitConfigurer;
import network.BuildConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the OkHttp client and the Retrofit instance once, on first use, from the base URL and
 * the configurers the repository configurations gave.
 */
public class RepositoryModule implements RepositoryComponent {
    private final Context context;
    private final String baseUrl;
    /**
     * These are the builder's own lists, not copies, so a configurer added to that builder before
     * the first build still takes effect.
     */
    private final List<RetrofitConfigurer> retrofitConfigurers;
    private final List<OkHttpConfigurer> okHttpConfigurers;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    public RepositoryModule(Context context, String baseUrl, List<RetrofitConfigurer> retrofitConfigurers,
                            List<OkHttpConfigurer> okHttpConfigurers) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.retrofitConfigurers = retrofitConfigurers;
        this.okHttpConfigurers = okHttpConfigurers;
    }

    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(BuildConfig.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(BuildConfig.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(BuildConfig.TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // Configurers run in list order after the default timeouts, so any of them can replace
            // a timeout, and a later one overrides an earlier one.
            for (OkHttpConfigurer configurer : okHttpConfigurers) {
                configurer.configure(context, builder);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Fails while no configuration has set a base URL.
     */
    @Override
    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // The exception leaves retrofit null, so every later call throws again, including
            // every create.
            if (baseUrl == null) {
                throw new IllegalStateException("No base URL: a RepositoryConfiguration must call RepositoryBuilder.setBaseUrl");
            }
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(getOkHttpClient());
            for (RetrofitConfigurer configurer : retrofitConfigurers) {
                configurer.configure(context, builder);
            }
            retrofit = builder.build();
        }
        return retrofit;
    }

    @Override
    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }
}
