/*
 * Static resource access: getString needs init first, while getColor uses the context passed to
 * it.
 */
package network.tools;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups against the context given to init (NetworkManager.init).
 */
public final class ResourceUtils {
    private static Context context;

    private ResourceUtils() {
    }

    public static void init(Context ctx) {
        // The application context is kept when there is one, so passing an Activity doesn't keep
        // it alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context ctx, int resId) {
        return ContextCompat.getColor(ctx, resId);
    }
}
