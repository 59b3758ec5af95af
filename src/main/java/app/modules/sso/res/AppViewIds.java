/*
 * View ids that the SSO pages look up, copied from the id resources of R; the private constructor
 * prevents instances.
 */
package app.modules.sso.res;

import app.sso.R;

/**
 * The SSO view ids that these pages use, read from R.
 */
public final class AppViewIds {
    public static final int bt_next = R.id.bt_next;
    public static final int cet_password = R.id.cet_password;
    public static final int cet_phone = R.id.cet_phone;
    public static final int tv_verify_title = R.id.tv_verify_title;

    private AppViewIds() {
    }
}
