/*
 * Produces and formats epoch-millisecond timestamps. getTimestamp writes the text form that
 * formatTime later reads back.
 */
package app.group.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time values as epoch milliseconds. Stored timestamps are the millisecond count as text, so
 * readers can Long.parseLong them.
 */
public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getTimestamp() {
        return String.valueOf(currentTimeMillis());
    }

    /**
     * A stored timestamp as "yyyy-MM-dd HH:mm:ss"; text that is not a number comes back as it is.
     */
    public static String formatTime(String timestamp) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe, and
            // output follows the device time zone: "0" reads 1970-01-01 00:00:00 only on a UTC
            // device. A null timestamp also makes parseLong throw NumberFormatException, so null
            // comes back.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(timestamp)));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }
}
