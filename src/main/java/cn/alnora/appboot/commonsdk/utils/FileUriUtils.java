/*
 * Wraps FileProvider with this package's authority; a file outside the provider's configured paths
 * makes getUriForFile throw IllegalArgumentException.
 */
package cn.alnora.appboot.commonsdk.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content Uri for a file under the paths of the app's FileProvider (authority: the package name
 * plus ".fileprovider", declared in the manifest), which other apps can read once granted.
 */
public class FileUriUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
