/*
 * Holds seven view ids from app.sso.R as static constants; the class cannot be instantiated.
 */
package app.base.sso.res;

import app.sso.R;

/**
 * The SSO view ids that these pages use, read from R.
 */
public final class AppViewIds {
    /**
     * et_auth_code, pb_code_loading and tv_submit read the same R fields as
     * ResourceIds.AppViewIds, so both holders agree.
     */
    public static final int et_auth_code = R.id.et_auth_code;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_image_code = R.id.iv_image_code;
    public static final int pb_code_loading = R.id.pb_code_loading;
    public static final int tv_code_refresh = R.id.tv_code_refresh;
    public static final int tv_code_title_tip = R.id.tv_code_title_tip;
    public static final int tv_submit = R.id.tv_submit;

    private AppViewIds() {
    }
}
