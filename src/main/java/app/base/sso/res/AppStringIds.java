/*
 * Holds six string ids from app.sso.R as static constants, for lookups such as
 * ViewUtils.getString; the class cannot be instantiated.
 */
package app.base.sso.res;

import app.sso.R;

/**
 * The SSO strings that these pages use, read from R.
 */
public final class AppStringIds {
    public static final int sso_image_auth_code_math_tip = R.string.sso_image_auth_code_math_tip;
    public static final int sso_image_auth_code_refresh = R.string.sso_image_auth_code_refresh;
    public static final int sso_image_auth_code_refresh_error = R.string.sso_image_auth_code_refresh_error;
    public static final int sso_image_auth_code_simple_tip = R.string.sso_image_auth_code_simple_tip;
    /**
     * Same R field as ResourceIds.AppStringIds.sso_verify_error_code, so both constants always
     * hold one value.
     */
    public static final int sso_verify_error_code = R.string.sso_verify_error_code;
    public static final int sso_verify_error_code_number = R.string.sso_verify_error_code_number;

    private AppStringIds() {
    }
}
