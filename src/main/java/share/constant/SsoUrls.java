/*
 * Base URLs for two single-sign-on hosts, plus a login path string.
 */
package share.constant;

public final class SsoUrls {

    public static final String SSO_BASE_URL = "https://sso.share.example";

    public static final String UTSSO_BASE_URL = "https://utsso.share.example";

    public static final String LOGIN_PATH = "/sso/4.0/sso/login";
}
