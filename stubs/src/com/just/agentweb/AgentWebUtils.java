// Stand-in for AgentWeb (com.just.agentweb), which no registry serves here: the file and thread
// helpers that pages call.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class AgentWebUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AgentWebUtils() {
    }

    /** AgentWeb's own folder in the app's cache, for files it writes. */
    public static String getAgentWebFilePath(Context context) {
        File dir = new File(context.getCacheDir(), "agentweb-cache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * A file path for each uri, in the same order: a file uri's own path, a content uri's content
     * copied into AgentWeb's folder. Null when any uri can't be read.
     */
    public static String[] uriToPath(Activity activity, Uri[] uris) {
        String[] paths = new String[uris.length];
        try {
            for (int i = 0; i < uris.length; i++) {
                if ("file".equals(uris[i].getScheme())) {
                    paths[i] = uris[i].getPath();
                    continue;
                }
                String name = uris[i].getLastPathSegment();
                File file = new File(getAgentWebFilePath(activity), System.currentTimeMillis() + "_" + i + "_"
                        + (name == null ? "file" : new File(name).getName()));
                try (InputStream in = activity.getContentResolver().openInputStream(uris[i]);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                paths[i] = file.getAbsolutePath();
            }
        } catch (Exception e) {
            return null;
        }
        return paths;
    }

    public static Uri getUriFromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }
}
