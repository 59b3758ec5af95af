/*
 * Holds 29 string ids from app.sso.R as static constants, set from R when the class is first used,
 * for the SSO pages to look up. They are plain ints, so the compiler will not stop one from being
 * passed where a view or layout id is expected. Use them only with string lookups such as
 * ViewUtils.getString.
 */
package app.core.sso.res;

import app.sso.R;

/**
 * The SSO strings that these pages use, read from R.
 */
public final class AppStringIds {
    /**
     * Same R field as app.core.boot.common.res.BootStringIds.comm_boot_modify_success, so both
     * constants always hold one value.
     */
    public static final int comm_boot_modify_success = R.string.comm_boot_modify_success;
    public static final int comm_boot_next = R.string.comm_boot_next;
    public static final int sso_bind_title = R.string.sso_bind_title;
    public static final int sso_bind_title_sub = R.string.sso_bind_title_sub;
    public static final int sso_change_phone_new_phone_tip = R.string.sso_change_phone_new_phone_tip;
    public static final int sso_change_phone_new_title = R.string.sso_change_phone_new_title;
    public static final int sso_forget_email_error = R.string.sso_forget_email_error;
    public static final int sso_forget_email_not_empty = R.string.sso_forget_email_not_empty;
    public static final int sso_forget_mobile_not_empty = R.string.sso_forget_mobile_not_empty;
    public static final int sso_forget_new_password = R.string.sso_forget_new_password;
    public static final int sso_forget_new_password_sms_invalid_tip = R.string.sso_forget_new_password_sms_invalid_tip;
    public static final int sso_forget_new_password_tip = R.string.sso_forget_new_password_tip;
    public static final int sso_forget_password = R.string.sso_forget_password;
    public static final int sso_forget_password_can_not_empty = R.string.sso_forget_password_can_not_empty;
    public static final int sso_forget_password_revising = R.string.sso_forget_password_revising;
    public static final int sso_forget_phone_error = R.string.sso_forget_phone_error;
    public static final int sso_forget_phone_or_email_tip = R.string.sso_forget_phone_or_email_tip;
    public static final int sso_forget_phone_tip = R.string.sso_forget_phone_tip;
    public static final int sso_login_error_code = R.string.sso_login_error_code;
    public static final int sso_login_input_correct_phone_tip = R.string.sso_login_input_correct_phone_tip;
    public static final int sso_login_logout = R.string.sso_login_logout;
    public static final int sso_login_scan_title = R.string.sso_login_scan_title;
    public static final int sso_logoff_agreement = R.string.sso_logoff_agreement;
    public static final int sso_logoff_title = R.string.sso_logoff_title;
    public static final int sso_register_phone_fast_title = R.string.sso_register_phone_fast_title;
    public static final int sso_register_phone_fast_title_sub = R.string.sso_register_phone_fast_title_sub;
    public static final int sso_scan_login_cancel = R.string.sso_scan_login_cancel;
    public static final int sso_scan_login_code_invalid = R.string.sso_scan_login_code_invalid;
    public static final int sso_scan_login_web_tip = R.string.sso_scan_login_web_tip;

    /**
     * Private so the class serves only as a namespace for these constants.
     */
    private AppStringIds() {
    }
}
