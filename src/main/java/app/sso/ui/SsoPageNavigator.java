/*
 * Builds the intent for the shared SSO page activity and picks how to start it from the kind of
 * context and the page name.
 */
package app.sso.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;

/**
 * Opens a named SSO page (phone_input, verify_code, set_password, web_view, verify_account,
 * change_phone_tip, logoff_tip, scan_code_login) in its own page activity. Pages are started for
 * result (1001), so that a ticket or an error a page returns is handed down the chain of SSO pages
 * to SsoClient's caller; a web page returns nothing and is only started.
 */
public final class SsoPageNavigator {
    public static final int REQUEST_PAGE = 1001;

    private SsoPageNavigator() {
    }

    public static void start(Context context, String page, Bundle bundle) {
        // The page name goes in extra_data_1 and the caller's bundle, possibly null, in
        // extra_data_2.
        Intent intent = new Intent(context, SSOPageActivity.class)
                .putExtra("extra_data_1", page)
                .putExtra("extra_data_2", bundle);
        if (context instanceof Activity && !"web_view".equals(page)) {
            ((Activity) context).startActivityForResult(intent, REQUEST_PAGE);
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; for
            // example, an application context with verify_code lands here and gets no result back.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
