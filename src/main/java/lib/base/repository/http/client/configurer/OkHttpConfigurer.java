/*
 * A hook run on the OkHttp builder after the default timeouts are set, before the build.
 */
package lib.base.repository.http.client.configurer;

import android.content.Context;

import okhttp3.OkHttpClient;

public interface OkHttpConfigurer {
    void configure(Context context, OkHttpClient.Builder builder);
}
