/*
 * Creates Retrofit service proxies for the app's API. They all share one lazily built OkHttp
 * client with ten-second connect and read timeouts, and Gson reads their JSON bodies.
 */
package cn.alnora.lib_common.https

import cn.alnora.lib_common.app.AppUrls
import cn.alnora.lib_common.https.interceptor.AddCommonHeaderInterceptor
import cn.alnora.lib_common.https.interceptor.NetworkInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the app's API services against AppUrls' base URL, through one OkHttp client with the
 * offline check and the common headers.
 */
object RetrofitManager {
    private val client: OkHttpClient by lazy {
        // OkHttp runs interceptors in the order added, so NetworkInterceptor sees each request
        // before AddCommonHeaderInterceptor does.
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(NetworkInterceptor())
            .addInterceptor(AddCommonHeaderInterceptor())
            .build()
    }

    /**
     * A new Retrofit is built on every call and reads baseUrl each time, so a new base URL applies
     * to services created afterwards.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(AppUrls.INSTANCE.baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
