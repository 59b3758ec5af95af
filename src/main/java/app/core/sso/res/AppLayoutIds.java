/*
 * Holds five layout ids from app.sso.R as static constants, set from R when the class is first
 * used; the class cannot be instantiated.
 */
package app.core.sso.res;

import app.sso.R;

/**
 * The SSO layouts that these pages use, read from R.
 */
public final class AppLayoutIds {
    public static final int sso_fragment_login_scan_code = R.layout.sso_fragment_login_scan_code;
    public static final int sso_fragment_logoff_tip = R.layout.sso_fragment_logoff_tip;
    public static final int sso_fragment_phone_input = R.layout.sso_fragment_phone_input;
    public static final int sso_fragment_set_password = R.layout.sso_fragment_set_password;
    public static final int sso_pop_password_rule_tip = R.layout.sso_pop_password_rule_tip;

    private AppLayoutIds() {
    }
}
