/*
 * Compile-time settings for the SSO module: debug flag, app id, build type, request timeout and
 * the version name that SsoClient.getVersion returns.
 */
package app.sso;

public final class SsoConfig {
    
    public static final boolean IS_DEBUG = false;
    
    /**
     * app id.
     */
    public static final String APP_ID = "cn.alnora.sso";

    /**
     * build类型.
     */
    public static final String BUILD_TYPE = "release";

    public static final int REQUEST_TIMEOUT = 10 * 1000;

    /**
     * VERSION_NAME 版本号
     */
    public static final String VERSION_NAME = "0.6.3";
}
