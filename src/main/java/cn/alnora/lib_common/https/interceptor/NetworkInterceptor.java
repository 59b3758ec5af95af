/*
 * Short-circuits requests while the device is offline. Instead of calling the server, it returns a
 * synthetic 408 response with the request's own headers, an empty HTML body and a localized error
 * message. Callers then see a failed response rather than an IOException.
 */
package cn.alnora.lib_common.https.interceptor;

import cn.alnora.lib_common.app.BaseApplication;
import cn.alnora.lib_common.utils.LogUtils;
import cn.alnora.lib_common.utils.NetworkUtils;

import lib.base.common.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkInterceptor implements Interceptor {

    private static final String TAG = "NetworkInterceptor ->  ";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (NetworkUtils.isConnected()) {
            return chain.proceed(chain.request());
        } else {
            LogUtils.error(TAG + " 无网络 url  =   " + chain.request().url(), "");
            // No network call is made here. Because 408 lies outside 200–299, isSuccessful() is
            // false on this response.
            return new Response.Builder()
                    .headers(chain.request().headers()) //消息头
                    .protocol(Protocol.HTTP_2) // http版本类型
                    .body(ResponseBody.create(MediaType.get("text/html; charset=utf-8"),
                            "")) //消息体
                    .request(chain.request()).code(408) // http 返回码
                    .message(BaseApplication.getInstance().getString(R.string.error_network)) //错误信息
                    .build();
        }
    }
}
