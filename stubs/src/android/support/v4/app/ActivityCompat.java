// Stand-in for the support library's android.support.v4.app.ActivityCompat (Google's repository
// only), which ARouter 1.5.2 calls to start the activities it routes to; on Android builds Jetifier
// points those calls at AndroidX, and this class hands them to androidx.core.app.ActivityCompat.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
