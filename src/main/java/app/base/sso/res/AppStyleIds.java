/*
 * Holds the dialog style id from app.sso.R; the class cannot be instantiated.
 */
package app.base.sso.res;

import app.sso.R;

/**
 * The SSO styles that these pages use, read from R.
 */
public final class AppStyleIds {
    public static final int sso_custom_dialog = R.style.sso_custom_dialog;

    private AppStyleIds() {
    }
}
