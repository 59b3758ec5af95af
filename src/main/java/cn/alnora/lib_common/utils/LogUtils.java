/*
 * Logcat wrapper in which every call is gated by one static flag, first set from
 * BaseApplication.isDebug. The three leveled methods check their arguments, return early when the
 * flag is off, and otherwise prefix the message with "ugoal_project -> ". The shorter overloads
 * forward to them with TAG. The flag is read and written through the INSTANCE singleton, but it is
 * a static field, so one value is shared by all callers.
 */
package cn.alnora.lib_common.utils;

import android.util.Log;

import cn.alnora.lib_common.app.BaseApplication;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LogUtils {
    @NotNull
    public static final LogUtils INSTANCE = new LogUtils();
    /**
     * Copied once when the class initializes. Later changes to BaseApplication.isDebug are not
     * seen unless setDebugEnabled is called.
     */
    private static boolean debugEnabled = BaseApplication.isDebug;

    private LogUtils() {
    }

    /**
     * The tag of the one-argument forms.
     */
    private static final String TAG = "ugoal";

    public final boolean getDebugEnabled() {
        return debugEnabled;
    }

    public final void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    @JvmStatic
    public static final void debug(@NotNull Object obj, @NotNull String tag) {
        // Null arguments throw here even when logging is disabled, because this check runs before
        // the flag test.
        Intrinsics.checkNotNullParameter(obj, "obj");
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (!debugEnabled) {
            return;
        }else{
            // stringPlus appends the object's string form, so obj 42 logs "ugoal_project -> 42".
            Log.d(tag,Intrinsics.stringPlus("ugoal_project -> ", obj));
        }

    }

    @JvmStatic
    public static final void info(@NotNull Object obj, @NotNull String tag) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (!debugEnabled) {
            return;
        }else{
            Log.i(tag,Intrinsics.stringPlus("ugoal_project -> ", obj));
        }

    }

    @JvmStatic
    public static final void error(@NotNull Object obj, @NotNull String tag) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (!debugEnabled) {
            return;
        }else{
            Log.e(tag,Intrinsics.stringPlus("ugoal_project -> ", obj));
        }

    }

    /**
     * The one-argument forms log under TAG; log is the debug level.
     */
    public static void debug(@NotNull Object obj) {
        debug(obj, TAG);
    }

    public static void error(@NotNull Object obj) {
        error(obj, TAG);
    }

    /**
     * Same as the one-argument debug, and there is no separate log level.
     */
    public static void log(@NotNull Object obj) {
        debug(obj, TAG);
    }

    public static void log(@NotNull Object obj, @NotNull String tag) {
        debug(obj, tag);
    }
}
