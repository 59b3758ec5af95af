/*
 * Constant string resource ids for the SSO pages, each copied under its own name from the string
 * ids of R, so page code can refer to them through this one holder.
 */
package app.modules.sso.res;

import app.sso.R;

/**
 * The SSO strings that these pages use, read from R.
 */
public final class AppStringIds {
    public static final int comm_boot_hint = R.string.comm_boot_hint;
    public static final int comm_boot_next = R.string.comm_boot_next;
    /**
     * Each forget tip is held twice, as a plain id and a _history id with the same stem.
     */
    public static final int sso_forget_phone_or_email_tip = R.string.sso_forget_phone_or_email_tip;
    public static final int sso_forget_phone_or_email_tip_history = R.string.sso_forget_phone_or_email_tip_history;
    public static final int sso_forget_phone_tip = R.string.sso_forget_phone_tip;
    public static final int sso_forget_phone_tip_history = R.string.sso_forget_phone_tip_history;
    public static final int sso_login_get_code = R.string.sso_login_get_code;
    public static final int sso_login_input_correct_phone_tip = R.string.sso_login_input_correct_phone_tip;
    public static final int sso_logoff_confirm = R.string.sso_logoff_confirm;
    public static final int sso_logoff_confirm_tip = R.string.sso_logoff_confirm_tip;
    public static final int sso_logoff_give_up = R.string.sso_logoff_give_up;
    /**
     * The verify ids keep R's names unchanged, so renaming one of these resources means changing
     * the R reference here too.
     */
    public static final int sso_verify_old_password = R.string.sso_verify_old_password;
    public static final int sso_verify_old_phone = R.string.sso_verify_old_phone;
    public static final int sso_verify_old_phone_tip = R.string.sso_verify_old_phone_tip;
    public static final int sso_verify_password = R.string.sso_verify_password;
    public static final int sso_verify_phone = R.string.sso_verify_phone;
    public static final int sso_verify_phone_and_email = R.string.sso_verify_phone_and_email;
    public static final int sso_verify_phone_only = R.string.sso_verify_phone_only;

    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private AppStringIds() {
    }
}
