/*
 * Declares Retrofit endpoints in the compiled form of Kotlin suspend functions: each method takes
 * a Continuation and returns Object, either the BaseResponse result or a suspension marker. Paths
 * are relative, so Retrofit resolves them against its base URL. LoginType repeats the same path
 * strings and holds login type codes in static fields, shared by every caller through the single
 * INSTANCE exposed as loginType.
 */
package cn.alnora.lib_mine.config;

import cn.alnora.lib_common.beans.XiaoeInfoBean;
import cn.alnora.lib_common.https.BaseResponse;
import cn.alnora.lib_mine.beans.UserInfoBean;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 项目中使用到的请求地址
 */
public interface MineApi {

    /**
     * 代表登录类型
     */
    @NotNull
    LoginType loginType = LoginType.INSTANCE;

    /**
     * Holds login-related strings for the whole process. Apart from sms and the paths, every field
     * is a mutable static with a setter, so a change made through any reference is seen by all
     * readers.
     */
    final class LoginType {
        /**
         * These path constants duplicate the interface's own; the endpoint annotations refer to
         * the interface copies, so editing a value here does not change which URL a request uses.
         */
        @NotNull
        public static final String LOGIN_PATH = "api/ugoal/login";
        @NotNull
        public static final String TEST_LOGIN_PATH = "api/ugoal/test_xe_sdk_account_login";
        @NotNull
        public static final String XE_LOGIN_PATH = "api/ugoal/xe_sdk_account_login";
        @NotNull
        public static final String CHECK_LOGOUT_PATH = "api/ugoal/check_logout_account";
        @NotNull
        public static final String CONFIRM_LOGOUT_PATH = "api/ugoal/confirm_logout_account";

        /**
         * sms is final and has no setter, unlike the other type codes, so it cannot be replaced at
         * runtime.
         */
        @NotNull
        private final static String sms = "sms";
        /**
         * 微信登录
         */
        @NotNull
        private static String weixin = "weixin";
        /**
         * qq登录
         */
        @NotNull
        private static String qq = "qq";
        /**
         * 令牌登录
         */
        @NotNull
        private static String token = "token";
        /**
         * oauth认证登录
         */
        @NotNull
        private static String oauth = "oauth";
        /**
         * 密码登录
         */
        @NotNull
        private static String password = "password";

        /**
         * Package-private and created once during class initialisation; outside code reaches it
         * through the interface field loginType.
         */
        static final LoginType INSTANCE = new LoginType();

        /**
         * The private constructor keeps INSTANCE as the only LoginType.
         */
        private LoginType() {
        }

        /**
         * 获取验证码代码
         *
         * @return 验证码代码
         */
        @NotNull
        public final String getSms() {
            return sms;
        }

        @NotNull
        public final String getWeixin() {
            return weixin;
        }

        /**
         * weixin is static, so this write replaces the value for every caller, not only for one
         * LoginType reference.
         */
        public final void setWeixin(@NotNull String value) {
            // A null value is rejected with an exception before the shared field changes, keeping
            // the getters' @NotNull promise; "<set-?>" is the parameter name the check reports.
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            weixin = value;
        }

        @NotNull
        public final String getQq() {
            return qq;
        }

        /**
         * Same pattern as setWeixin: a null check, then a process-wide write to the static qq
         * field.
         */
        public final void setQq(@NotNull String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            qq = value;
        }

        @NotNull
        public final String getToken() {
            return token;
        }

        /**
         * Writes to the shared static token field after the same null check.
         */
        public final void setToken(@NotNull String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            token = value;
        }

        @NotNull
        public final String getOauth() {
            return oauth;
        }

        public final void setOauth(@NotNull String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            oauth = value;
        }

        @NotNull
        public final String getPassword() {
            return password;
        }

        /**
         * Same null check and process-wide write, here for the password type code.
         */
        public final void setPassword(@NotNull String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            password = value;
        }
    }

    /**
     * 登录 api
     */
    @NotNull
    public static final String LOGIN_PATH = "api/ugoal/login";

    /**
     * 测试版本接口
     */
    @NotNull
    public static final String TEST_LOGIN_PATH =
            "api/ugoal/test_xe_sdk_account_login";

    /**
     * 正式版本接口
     */
    @NotNull
    public static final String XE_LOGIN_PATH =
            "api/ugoal/xe_sdk_account_login";

    /**
     * 检查注销账号
     */
    @NotNull
    public static final String CHECK_LOGOUT_PATH =
            "api/ugoal/check_logout_account";

    /**
     * 确认注销账号
     */
    @NotNull
    public static final String CONFIRM_LOGOUT_PATH =
            "api/ugoal/confirm_logout_account";

    /**
     * 小鹅通 SDK 账号登录
     * @return 小鹅通用户信息
     */
    @GET(XE_LOGIN_PATH)
    @Nullable
     Object xeSdkAccountLogin(@NotNull Continuation<? super BaseResponse<XiaoeInfoBean>> continuation);

    /**
     * 测试版小鹅通 SDK 账号登录
     * @return 小鹅通用户信息
     */
    @GET(TEST_LOGIN_PATH)
    @Nullable
     Object testXeSdkAccountLogin(@NotNull Continuation<? super BaseResponse<XiaoeInfoBean>> continuation);

    /**
     * 确认注销账号
     */
    @POST(CONFIRM_LOGOUT_PATH)
    @Nullable
     Object confirmLogoutAccount(@NotNull Continuation<? super BaseResponse<String>> continuation);

    /**
     * 检查注销账号
     */
    @POST(CHECK_LOGOUT_PATH)
    @Nullable
     Object checkLogoutAccount(@NotNull Continuation<? super BaseResponse<String>> continuation);

    /**
     * 登录接口
     * @param ticket 登录票据
     * @return 用户信息
     */
    @POST(LOGIN_PATH)
    @Nullable
     Object login(@Query("ticket") @NotNull String ticket, @NotNull Continuation<? super BaseResponse<UserInfoBean>> continuation);


}
