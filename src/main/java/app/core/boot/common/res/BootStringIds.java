/*
 * Holds one string id from app.sso.R, the same field that app.core.sso.res.AppStringIds also
 * reads.
 */
package app.core.boot.common.res;

import app.sso.R;

/**
 * The SSO strings that these pages use, read from R.
 */
public final class BootStringIds {
    public static final int comm_boot_modify_success = R.string.comm_boot_modify_success;

    private BootStringIds() {
    }
}
