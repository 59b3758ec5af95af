/*
 * Gathers settings from every RepositoryConfiguration in the order they are applied and hands them
 * to one RepositoryModule.
 */
package lib.base.repository.http.client.builder;

import android.content.Context;

import framework.di.module.RepositoryModule;
import lib.base.repository.http.client.configurer.OkHttpConfigurer;
import lib.base.repository.http.client.configurer.RetrofitConfigurer;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the repository configurations set, then builds the RepositoryModule.
 */
public class RepositoryBuilder {
    private String baseUrl;
    private final List<RetrofitConfigurer> retrofitConfigurers = new ArrayList<>();
    private final List<OkHttpConfigurer> okHttpConfigurers = new ArrayList<>();

    public RepositoryBuilder setBaseUrl(String baseUrl) {
        // Overwrites any earlier value, so the last configuration to set a base URL wins. If none
        // sets one, getRetrofit fails later.
        this.baseUrl = baseUrl;
        return this;
    }

    public RepositoryBuilder addRetrofitConfigurer(RetrofitConfigurer configurer) {
        // Configurers accumulate in call order, and the module runs them in that order.
        retrofitConfigurers.add(configurer);
        return this;
    }

    public RepositoryBuilder addOkHttpConfigurer(OkHttpConfigurer configurer) {
        okHttpConfigurers.add(configurer);
        return this;
    }

    public RepositoryModule build(Context context) {
        return new RepositoryModule(context, baseUrl, retrofitConfigurers, okHttpConfigurers);
    }
}
