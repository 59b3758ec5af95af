/*
 * Holds two drawable ids from app.sso.R as static constants; the class cannot be instantiated.
 */
package app.core.sso.res;

import app.sso.R;

/**
 * The SSO drawables that these pages use, read from R.
 */
public final class AppDrawableIds {
    public static final int sso_img_scan_code_login_bg = R.drawable.sso_img_scan_code_login_bg;
    public static final int sso_img_scan_code_login_error_bg = R.drawable.sso_img_scan_code_login_error_bg;

    private AppDrawableIds() {
    }
}
