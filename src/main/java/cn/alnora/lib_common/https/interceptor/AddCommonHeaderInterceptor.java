/*
 * Copies each outgoing request and adds headers that describe the device, app and network. When a
 * login token exists it also adds the user token header, then passes the copy down the chain.
 */
package cn.alnora.lib_common.https.interceptor;

import android.text.TextUtils;

import cn.alnora.lib_common.utils.DeviceUtils;
import cn.alnora.lib_common.utils.NetworkUtils;

import cn.alnora.lib_mine.manager.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCommonHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();

        // 新的请求
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values.
        Request.Builder builder = oldRequest.newBuilder();

        //添加平台，系统版本，品牌，型号
        builder.addHeader("xf-platform", "Android");
        // OkHttp rejects null header values and characters outside printable ASCII. Each
        // DeviceUtils getter used here must therefore return non-null plain text, or building the
        // request throws.
        builder.addHeader("xf-os-version", DeviceUtils.getOsVersion());
        builder.addHeader("xf-app-brand", DeviceUtils.getBrand());
        builder.addHeader("xf-app-model", DeviceUtils.getModel());
        builder.addHeader("xf-app-resolution", DeviceUtils.getScreenInfo());
        builder.addHeader("xf-app-network",
                NetworkUtils.getNetworkType().name());
        builder.addHeader("xf-app-deviceId", DeviceUtils.getAndroidId());
        builder.addHeader("xf-app-version", DeviceUtils.getVersionName());
        String token = UserManager.getInstance().getLoginToken();

        // A null or empty token leaves the header off, so logged-out requests carry no token.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("xf-u-token", token);
        }

        // 放行
        return chain.proceed(builder.build());
    }

}
