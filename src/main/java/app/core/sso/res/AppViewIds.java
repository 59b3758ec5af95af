/*
 * Holds 20 view ids from app.sso.R as static constants, set from R when the class is first used.
 * An R.id value is shared by every layout that declares that id, so which view a lookup returns
 * depends on the hierarchy it searches. The class cannot be instantiated.
 */
package app.core.sso.res;

import app.sso.R;

/**
 * The SSO view ids that these pages use, read from R.
 */
public final class AppViewIds {
    public static final int bt_cancel = R.id.bt_cancel;
    public static final int bt_cancel_login = R.id.bt_cancel_login;
    public static final int bt_done = R.id.bt_done;
    public static final int bt_get_sms = R.id.bt_get_sms;
    public static final int bt_login = R.id.bt_login;
    public static final int bt_next = R.id.bt_next;
    public static final int bt_popup_bubble = R.id.bt_popup_bubble;
    public static final int cb_policy_and_agreement = R.id.cb_policy_and_agreement;
    public static final int cet_password = R.id.cet_password;
    public static final int cet_phone = R.id.cet_phone;
    public static final int iv_bg_img = R.id.iv_bg_img;
    public static final int iv_question_mark = R.id.iv_question_mark;
    public static final int ll_agreement = R.id.ll_agreement;
    public static final int ll_password_rule = R.id.ll_password_rule;
    public static final int tv_login_tip = R.id.tv_login_tip;
    public static final int tv_logoff_agreement = R.id.tv_logoff_agreement;
    public static final int tv_password_rule = R.id.tv_password_rule;
    public static final int tv_phone_tip = R.id.tv_phone_tip;
    public static final int tv_policy_and_agreement = R.id.tv_policy_and_agreement;
    public static final int tv_title = R.id.tv_title;

    private AppViewIds() {
    }
}
