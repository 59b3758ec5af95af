/*
 * Nearly every helper reads the Application stored by init, so init must run before them.
 * Main-thread work goes through one lazily created Handler on the main looper, and runOnUiThread
 * runs inline when it is already on that thread. Several methods are aliases of one
 * implementation, such as dpToPx of dp2px and detachView of removeFromParent.
 */
package app.core.basicres.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Application-wide view helpers: the application context (set by init), resources, toasts,
 * dp conversion, view detaching and posting to the main thread.
 */
public final class ViewUtils {
    /**
     * Null until init runs. Every method that reads it (all but the scroll, view-removal, color
     * and posting helpers) needs init to have run first.
     */
    private static Application application;
    private static Handler mainHandler;

    private ViewUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return application.getString(resId, formatArgs);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void showToast(final String message) {
        // The toast is created inside the runnable, so it is always built on the main thread,
        // whatever thread calls this.
        runOnUiThread(() -> Toast.makeText(application, message, Toast.LENGTH_SHORT).show());
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static int dp2px(float dp) {
        // Example: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * application.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /**
     * Pixels to dp.
     */
    public static int getScaledWidth(int px) {
        // Rounds to whole dp: 44 px at density 2.75 gives 16, and 45 px gives 16.36, rounded to
        // 16.
        return Math.round(px / application.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when the view can still scroll towards its top, so a pull must scroll it rather than
     * start a refresh.
     */
    public static boolean canScrollUp(View view) {
        // Direction -1 asks about scrolling towards the top; a null view counts as unable to
        // scroll.
        return view != null && view.canScrollVertically(-1);
    }

    public static boolean blocksPullToRefresh(View view) {
        return canScrollUp(view);
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void detachView(View view) {
        removeFromParent(view);
    }

    /**
     * Only detaches the view from its parent, exactly as removeFromParent does.
     */
    public static void fitContent(View view) {
        removeFromParent(view);
    }

    /**
     * The color with its alpha replaced by alpha (0-255).
     */
    public static int getAlphaColor(int alpha, int color) {
        // Alpha is clamped to 0..255 and put in the top byte: alpha 128 with 0xFF336699 gives
        // 0x80336699, and alpha 300 acts as 255.
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }

    public static int withAlpha(int alpha, int color) {
        return getAlphaColor(alpha, color);
    }

    private static Handler mainHandler() {
        // Created on first use on the main looper, then reused for every post.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; elsewhere it is
        // queued on the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
