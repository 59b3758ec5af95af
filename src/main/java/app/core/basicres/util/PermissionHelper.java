/*
 * with() wraps an Activity or Fragment host in a Request. request() finds the missing permissions,
 * reports a grant at once if there are none, and may show a rationale dialog before asking the
 * system through the Fragment or the Activity. The system's answer arrives at the host, which
 * passes it to the static onRequestPermissionsResult so the results are split into granted and
 * denied. After a refusal, showPermissionDeniedDialog can send the user to the app's settings
 * page.
 */
package app.core.basicres.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests for an Activity or Fragment host. The host forwards
 * onRequestPermissionsResult here and gets the outcome through PermissionCallbacks.
 */
public final class PermissionHelper {

    /** Implemented by the host page. */
    public interface PermissionCallbacks {
        void onEasyPermissionGranted(int requestCode, String... perms);

        void onEasyPermissionDenied(int requestCode, String... perms);
    }

    /**
     * A page's listener for one request. onGranted/onDenied and onPermissionsGranted/
     * onPermissionsDenied are the same events under two names: implement either pair.
     */
    public interface PermissionListener {
        default void onGranted(int requestCode, String... perms) {
        }

        default void onDenied(int requestCode, String... perms) {
        }

        default void onPermissionsGranted(int requestCode, String... perms) {
            onGranted(requestCode, perms);
        }

        default void onPermissionsDenied(int requestCode, String... perms) {
            onDenied(requestCode, perms);
        }
    }

    /**
     * Built only by with(), so host is always an Activity or a Fragment; the setters return this
     * so calls chain before request().
     */
    public static final class Request {
        private final Object host;
        /**
         * Defaults to 0 when requestCode() is not called, and the same code comes back in every
         * callback, so hosts running several requests should set distinct codes.
         */
        private int requestCode;
        private String[] permissions = new String[0];
        private String rationale;

        private Request(Object host) {
            this.host = host;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permissions(String[] permissions) {
            // A null array becomes empty, and an empty request is reported as granted at once by
            // request().
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public Request rationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /**
         * Reports a grant at once when every permission is held; otherwise asks the system,
         * after the rationale dialog when one is given and the system wants it shown.
         */
        public void request() {
            // For a Fragment host this is the activity it is attached to.
            Activity activity = activityOf(host);
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // Example: asking for CAMERA and RECORD_AUDIO while both are held skips the system and
            // calls onEasyPermissionGranted with both. A host without PermissionCallbacks gets no
            // report on this path.
            if (missing.isEmpty()) {
                if (host instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) host).onEasyPermissionGranted(requestCode, permissions);
                }
                return;
            }
            boolean showRationale = false;
            // Only missing permissions are checked, and one that wants a rationale is enough to
            // show the dialog.
            for (String permission : missing) {
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            // With no rationale text, or when the system wants none shown, the request goes
            // straight to the system.
            if (!TextUtils.isEmpty(rationale) && showRationale) {
                // Cancel reports every requested permission as denied, held ones included, through
                // the same method as a system answer. The dialog cannot be dismissed without a
                // choice.
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> ask())
                        .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                                onRequestPermissionsResult(host, requestCode, permissions, denied(permissions.length)))
                        .setCancelable(false)
                        .show();
            } else {
                ask();
            }
        }

        private void ask() {
            // A Fragment asks through itself so the answer comes back to the fragment's
            // onRequestPermissionsResult rather than its activity's. The whole array is passed,
            // held permissions included.
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
            }
        }
    }

    private PermissionHelper() {
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment);
    }

    /**
     * Calls the host's onEasyPermissionGranted when every permission was granted, else
     * onEasyPermissionDenied with the denied ones.
     */
    public static void onRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        if (!(host instanceof PermissionCallbacks)) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as denied: permissions {A, B} with grantResults {GRANTED}
            // give denied {B}, and an empty grantResults denies all.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The grant callback gets the full requested array; the denial callback gets only the
        // denied subset.
        if (denied.isEmpty()) {
            ((PermissionCallbacks) host).onEasyPermissionGranted(requestCode, permissions);
        } else {
            ((PermissionCallbacks) host).onEasyPermissionDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    /**
     * Tells that the permissions were refused and offers the app's system settings page.
     */
    public static void showPermissionDeniedDialog(Object host, int titleRes, int messageRes, String... perms) {
        final Activity activity = activityOf(host);
        // No dialog is built for a fragment with no activity or for an activity that is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openAppSettings(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void openAppSettings(Context context) {
        // The package URI selects this app's own details page, and the activity context is used,
        // so no new-task flag is set.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    private static Activity activityOf(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }

    /**
     * Builds a result array for count permissions, all PERMISSION_DENIED, in the shape
     * onRequestPermissionsResult expects.
     */
    private static int[] denied(int count) {
        int[] results = new int[count];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }
}
