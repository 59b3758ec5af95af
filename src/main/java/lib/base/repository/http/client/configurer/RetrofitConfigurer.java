/*
 * A hook run on the Retrofit builder after its base URL and client are set.
 */
package lib.base.repository.http.client.configurer;

import android.content.Context;

import retrofit2.Retrofit;

public interface RetrofitConfigurer {
    void configure(Context context, Retrofit.Builder builder);
}
