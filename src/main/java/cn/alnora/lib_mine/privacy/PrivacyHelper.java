/*
 * Opens this app's page in system settings from a package URI built from the activity's own
 * package name.
 */
package cn.alnora.lib_mine.privacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system's settings page of this app, where the user grants or revokes permissions. */
public final class PrivacyHelper {

    private PrivacyHelper() {
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Throws ActivityNotFoundException if nothing handles the action, and nothing here catches
        // it.
        activity.startActivity(intent);
    }
}
