/*
 * Labels a timestamp against the device's current day in the default time zone. It compares
 * calendar days, not 24-hour spans.
 */
package cn.alnora.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats a time in milliseconds for people: "今天 HH:mm" today, "昨天 HH:mm" yesterday, else the
 * full date.
 */
public class TimeFormat {

    public static String formatTime(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time.getTime());
        if (sameDay(time, today)) {
            return "今天 " + clock;
        }
        // Calendar.add rolls over the year, so on 1 January this compares against 31 December of
        // the year before.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(time, today)) {
            return "昨天 " + clock;
        }
        // Every other time, earlier or in the future, gets the full date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
