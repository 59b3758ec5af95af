/*
 * Holds one drawable id from app.sso.R as a static constant; the class cannot be instantiated.
 */
package app.base.sso.res;

import app.sso.R;

/**
 * The SSO drawables that these pages use, read from R.
 */
public final class AppDrawableIds {
    public static final int sso_img_code_load_error = R.drawable.sso_img_code_load_error;

    private AppDrawableIds() {
    }
}
