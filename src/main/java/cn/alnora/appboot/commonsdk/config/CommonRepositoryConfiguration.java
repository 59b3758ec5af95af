/*
 * Applies values from the AppInfo singleton to the repository builder and registers two
 * configurers that run later, one against the Retrofit builder and one against the OkHttp builder.
 */
package cn.alnora.appboot.commonsdk.config;

import android.content.Context;
import android.text.TextUtils;

import cn.alnora.lib_common.utils.MmkvHelper;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import lib.base.app.common.setup.AppInfo;

import cn.alnora.lib_common.https.interceptor.AddCommonHeaderInterceptor;

import app.core.basicres.util.Logger;

import lib.base.repository.RepositoryConfiguration;

import lib.base.repository.http.client.configurer.OkHttpConfigurer;

import lib.base.repository.http.client.configurer.RetrofitConfigurer;

import lib.base.repository.http.client.builder.RepositoryBuilder;

import okhttp3.OkHttpClient;

import app.core.basicres.util.ViewUtils;
import network.call.BaseCallAdapterFactory;
import network.call.JsonConverterFactory;
import retrofit2.Retrofit;

/**
 * The app's network settings, named in the manifest as a RepositoryConfiguration: the base URL,
 * BaseCall support and JSON bodies with callbacks on the main thread, the common headers, and
 * network inspection with logging in debug.
 */
public class CommonRepositoryConfiguration implements RepositoryConfiguration {
    @Override
    public void configure(Context context, RepositoryBuilder builder) {
        AppInfo appInfo = AppInfo.getInstance();
        // Without AppInfo nothing is added: no base URL, no configurers and no interceptors.
        if (appInfo == null) {
            return;
        }
        // A null or empty URL is skipped, leaving whatever base URL the builder already has.
        if(!TextUtils.isEmpty(appInfo.getBaseUrl())){
            builder.setBaseUrl(appInfo.getBaseUrl());
        }
        builder.addRetrofitConfigurer(new RetrofitConfigurer() {
            @Override
            public void configure(Context context, Retrofit.Builder builder) {
                // Retrofit hands each callback Runnable to ViewUtils.post instead of running it on
                // its default executor.
                builder.callbackExecutor(ViewUtils::post)
                        .addCallAdapterFactory(new BaseCallAdapterFactory())
                        .addConverterFactory(JsonConverterFactory.create());
            }
        });
        builder.addOkHttpConfigurer(new OkHttpConfigurer() {
            @Override
            public void configure(Context context, OkHttpClient.Builder builder) {
                // Added as an application interceptor, so the common headers go on each call
                // before any network interceptor runs.
                builder.addInterceptor(new AddCommonHeaderInterceptor());

                // The stored flag lets logging be switched on even when isDebug is false; it
                // defaults to false, and Boolean.TRUE.equals treats a null result as off.
                Boolean isPrintLog = MmkvHelper.getBoolean("is_print_log", false);
                if (appInfo.isDebug() || Boolean.TRUE.equals(isPrintLog)) {
                    Logger.setLogEnabled(true);
                    builder.addNetworkInterceptor(new StethoInterceptor());
                }
            }
        });
    }

    @Override
    public int priority() {
        return 5;
    }
}
