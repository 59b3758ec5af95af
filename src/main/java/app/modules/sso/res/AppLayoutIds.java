/*
 * Holds one layout id from app.sso.R as a static constant; the class cannot be instantiated.
 */
package app.modules.sso.res;

import app.sso.R;

/**
 * The SSO layouts that these pages use, read from R.
 */
public final class AppLayoutIds {
    public static final int sso_fragment_verify_account = R.layout.sso_fragment_verify_account;

    private AppLayoutIds() {
    }
}
