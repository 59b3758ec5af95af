/*
 * Declares the Retrofit endpoints for account login, logout and two config lookups in the shape
 * Kotlin suspend functions take. Each method receives a Continuation and returns Object, and
 * Retrofit reads the BaseResponse type from the Continuation's type argument. Paths are relative,
 * so they resolve against the base URL of the Retrofit instance that creates the interface.
 */
package cn.alnora.ugoal;

import cn.alnora.lib_common.beans.XiaoeInfoBean;
import cn.alnora.lib_common.https.BaseResponse;
import cn.alnora.ugoal.beans.Mobile;
import cn.alnora.ugoal.beans.ShareVisiblePathBean;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UgoalApi {

    @NotNull
    String LOGOUT_URL = "api/ugoal/logout";
    @NotNull
    String CONFIG_DATA_URL = "api/ugoal/config_data";
    /**
     * Same path as CONFIG_DATA_URL, so both config calls hit one endpoint and differ only in the
     * key query value and the response type they parse.
     */
    @NotNull
    String MOBILE_CONFIG_DATA_URL = CONFIG_DATA_URL;

    @NotNull
    UgoalApi.Companion Companion = UgoalApi.Companion.instance;

    /**
     * 小鹅通通行证登陆,返回结果{@link XiaoeInfoBean}
     *
     * @param continuation 协程
     * @return Object
     */
    @GET("api/ugoal/xe_sdk_account_login")
    @Nullable
    Object xeSdkAccountLogin(@NotNull Continuation<? super BaseResponse<XiaoeInfoBean>> continuation);

    /**
     * The token travels in the query string of the POST, not in a request body.
     */
    @POST(LOGOUT_URL)
    @Nullable
    Object logout(@Query("xe_token") @NotNull String xeToken, @NotNull Continuation<? super BaseResponse<Object>> continuation);

    /**
     * 获取分享图片可见路径配置
     *
     * @param continuation 协程
     * @return Object
     */
    @GET(CONFIG_DATA_URL)
    @Nullable
    Object fetchShareVisiblePathConfig(@Query("key") @NotNull String key, @NotNull Continuation<? super BaseResponse<ShareVisiblePathBean>> continuation);

    /**
     * 获取手机号配置
     *
     * @param continuation 协程
     * @return Object
     */
    @GET(MOBILE_CONFIG_DATA_URL)
    @Nullable
    Object fetchMobileConfig(@Query("key") @NotNull String key, @NotNull Continuation<? super BaseResponse<Mobile>> continuation);

    /**
     * Repeats the three path strings as plain literals; only the one instance exists because the
     * constructor is private.
     */
    final class Companion {
        static final UgoalApi.Companion instance = new UgoalApi.Companion();
        @NotNull
        public static final String LOGOUT_URL = "api/ugoal/logout";
        @NotNull
        public static final String CONFIG_DATA_URL = "api/ugoal/config_data";
        @NotNull
        public static final String MOBILE_CONFIG_DATA_URL = "api/ugoal/config_data";

        private Companion() {
        }
    }
}
