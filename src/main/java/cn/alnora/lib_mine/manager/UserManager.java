/*
 * Keeps the signed-in user's data in MMKV through MmkvHelper under fixed string keys, and hands
 * out one shared instance. getInstance, getInstanceLazy and Companion.getInstance all read
 * instanceLazy, a synchronized lazy filled by UserManagerFactory, so the first call from any
 * thread builds the only instance they return. saveXiaoeInfo stores a bean as JSON along with an
 * absolute expiry time in epoch milliseconds, which isXiaoeTokenExpired compares with the clock.
 * logout removes the session keys and then posts "login_out" on the default EventBus.
 */
package cn.alnora.lib_mine.manager;

import android.text.TextUtils;

import cn.alnora.lib_common.beans.XiaoeInfoBean;
import cn.alnora.lib_common.utils.LogUtils;
import cn.alnora.lib_common.utils.MmkvHelper;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用户相关信息的管理
 */
public final class UserManager {

    /**
     * Gson is created on first use by GsonFactory and then reused by this instance.
     */
    private final Lazy gsonLazy = LazyKt.lazy(GsonFactory.INSTANCE);

    private UserManager() {
    }

    /**
     * UserManagerFactory calls this with null; the marker is ignored, and the call only delegates
     * to the private constructor.
     */
    public UserManager(DefaultConstructorMarker marker) {
        this();
    }

    public final static class Companion {
        static final KProperty[] $$delegatedProperties = {
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcn/alnora/lib_common/manager/UserManager;"))
        };

        /**
         * 获取单例
         */
        @NotNull
        public final UserManager getInstance() {
            // instanceLazy uses SYNCHRONIZED mode, so concurrent first calls still create exactly
            // one UserManager.
            return UserManager.instanceLazy.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final String TAG = "UserManager ";

    private final Gson getGson() {
        return (Gson) gsonLazy.getValue();
    }

    /**
     * 检测小鹅通的token是否过期
     *
     * @return true 过期 false 未过期
     */
    public boolean isXiaoeTokenExpired() {
        // A missing key yields the empty default, which is treated as expired.
        String expireTime = MmkvHelper.getStringWithDefault(
                "xiaoe_token_expires_time", "");
        LogUtils.debug(TAG + " checkXiaoETokenExpires expireTime = " + expireTime);
        // The empty check comes first, so parseLong never sees an empty string. Example: a save at
        // time T with expires 7200 stores T+7200000, and from that moment on this returns true.
        return TextUtils.isEmpty(expireTime) ||
                System.currentTimeMillis() >= Long.parseLong(expireTime);
    }


    /**
     * 获取用户手机号
     *
     * @return 手机号
     */

    @NotNull
    public String getUserPhone() {
        String phone = MmkvHelper.getString("user_phone");
        // If MmkvHelper returns null, this check throws instead of letting null escape through a
        // @NotNull return.
        Intrinsics.checkNotNullExpressionValue(phone, "get(SpConst.USER_PHONE)");
        return phone;
    }

    /**
     * 获取用户登录令牌
     *
     * @return 令牌
     */

    @NotNull
    public String getLoginToken() {
        String token = MmkvHelper.getString("login_token");
        // Only the call is logged, not the token value.
        LogUtils.debug(TAG + " getToken");
        Intrinsics.checkNotNullExpressionValue(token, "token");
        return token;
    }

    /**
     * 获取小鹅通用户信息
     *
     * @return 用户信息，可能为null
     */

    @Nullable
    public XiaoeInfoBean getXiaoeInfoBean() {
        String infoJson = MmkvHelper.getStringWithDefault(
                "xiao_e_bean_json", "");

        // TextUtils.isEmpty treats both null and "" as absent, so either one returns null without
        // calling Gson.
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }
        return getGson().fromJson(infoJson, XiaoeInfoBean.class);
    }

    /**
     * 退出登录，清除所有用户信息，并发送退出登录事件
     */
    public void logout() {
        // The phone number is not removed, so getUserPhone still returns it after logout.
        MmkvHelper.remove("sso_login_grant_key");
        MmkvHelper.remove("sso_login_service_key");
        MmkvHelper.remove("login_token");
        MmkvHelper.remove("xiao_e_bean_json");
        MmkvHelper.remove("xiaoe_token_expires_time");
        // The event is posted only after every key has been removed, so subscribers that read
        // storage find the session already cleared.
        EventBus.getDefault().post("login_out");
    }

    /**
     * 保存登录使用的单点登录相关票据
     *
     * @param grantingTicket 登录使用的grantKey
     * @param serviceTicket  登录使用的serviceKey
     */
    public void saveSsoTickets(@NotNull String grantingTicket,
                               @NotNull String serviceTicket) {
        Intrinsics.checkNotNullParameter(grantingTicket, ("grantingTicket"));
        Intrinsics.checkNotNullParameter(serviceTicket, ("serviceTicket"));
        // Both tickets are written as separate entries, with no check that they are non-empty.
        MmkvHelper.putString(
                "sso_login_grant_key", grantingTicket);
        MmkvHelper.putString(
                "sso_login_service_key", serviceTicket);
    }

    /**
     * 保存用户手机号
     *
     * @param phone 用户手机号
     */
    public void saveUserPhone(@NotNull String phone) {
        Intrinsics.checkNotNullParameter(phone, ("phone"));
        MmkvHelper.putString("user_phone", phone);
    }

    /**
     * 保存用户登录令牌
     *
     * @param token 登录令牌
     */
    public void saveLoginToken(@NotNull String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        MmkvHelper.putString("login_token", token);
    }

    /**
     * 保存小鹅通用户信息和其过期时间
     *
     * @param xiaoeBean 小鹅通用户信息
     */
    public void saveXiaoeInfo(@NotNull XiaoeInfoBean xiaoeBean) {
        Intrinsics.checkNotNullParameter(xiaoeBean, ("xiaoeBean"));
        String json = getGson().toJson(xiaoeBean);
        // expires is read as seconds: 7200 becomes 7200000 ms.
        int expiresInMillis = xiaoeBean.getExpires() * 1000;
        // When the test flag is set, the lifetime becomes 120000 ms (two minutes), whatever the
        // bean says.
        if (MmkvHelper.getBoolean(
                "is_test_xiaoe_token_expires_time", false)) {
            expiresInMillis =
                    120000;
            LogUtils.debug(
                    TAG + " setXiaoEInfo 测试 小鹅通 token 过期时间 = " +
                            expiresInMillis);
        }
        // The clock is read again at the store below, so the logged time can differ slightly from
        // the stored one.
        LogUtils.debug(
                TAG + " setXiaoEInfo 测试 小鹅通 token 过期时间2 = " +
                        (System.currentTimeMillis() + expiresInMillis));
        // The expiry is stored as an absolute decimal millisecond string so that
        // isXiaoeTokenExpired can parse it back and compare it directly.
        MmkvHelper.putString(
                "xiaoe_token_expires_time",
                String.valueOf(System.currentTimeMillis() + expiresInMillis));
        MmkvHelper.putString("xiao_e_bean_json", json);
    }

    /**
     * 获取单例
     */
    @NotNull
    public final static UserManager getInstance() {
        // Delegates to the companion, so this and getInstanceLazy return the same object.
        return Companion.getInstance();
    }

    /**
     * The same single instance, under the name the Kotlin callers use.
     */
    @NotNull
    public static UserManager getInstanceLazy() {
        return Companion.getInstance();
    }

    /**
     * Static fields initialise in textual order, so Companion is assigned before instanceLazy;
     * both are set before any getInstance call can run.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * 获取单例值
     */
    @NotNull
    private static final Lazy<UserManager> instanceLazy =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, UserManagerFactory.INSTANCE);
}
