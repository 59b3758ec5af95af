/*
 * Holds one layout id from app.sso.R as a static constant; the class cannot be instantiated.
 */
package app.base.sso.res;

import app.sso.R;

/**
 * The SSO layouts that these pages use, read from R.
 */
public final class AppLayoutIds {
    public static final int sso_dialog_image_auth_code_new = R.layout.sso_dialog_image_auth_code_new;

    private AppLayoutIds() {
    }
}
