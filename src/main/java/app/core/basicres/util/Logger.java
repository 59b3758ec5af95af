/*
 * Writes messages to android.util.Log at debug, info or warn level. Static methods take the tag on
 * each call, while tag() builds an instance whose w() always uses the one tag it was given.
 */
package app.core.basicres.util;

import android.util.Log;

/**
 * Tagged logging over android.util.Log, silent until setLogEnabled(true).
 */
public final class Logger {
    /**
     * Shared by every static call and every instance and read on each call, so setLogEnabled
     * affects all later logging at once.
     */
    private static boolean logEnabled = false;
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            // String.valueOf turns a null msg into the text null before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String msg) {
        debug("Logger", msg);
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void w(String msg) {
        if (logEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
