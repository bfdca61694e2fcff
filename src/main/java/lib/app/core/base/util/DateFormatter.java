/*
 * Reads the current time in epoch milliseconds and turns times into text with SimpleDateFormat
 * patterns in the device's default locale and time zone. Every call builds its own formatter, so
 * no formatter instance is shared between threads.
 */
package lib.app.core.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time values and date formatting. Times are epoch milliseconds.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** The current time as a string of epoch milliseconds. */
    public static String currentTime() {
        return String.valueOf(getTimestamp());
    }

    public static String currentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** The current time in the given pattern. */
    public static String format(String pattern) {
        return format(pattern, getTimestamp());
    }

    public static String format(String pattern, long timestamp) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    public static String format(long timestamp) {
        // The default pattern shows day, short month name, year and 24-hour time.
        return format("dd MMM yyyy HH:mm", timestamp);
    }

    /** Formats a time given as a string of epoch milliseconds; any other text is returned as is. */
    public static String formatTimestamp(String pattern, String timestamp) {
        try {
            // Text that is not a long, such as "abc", comes back unchanged; null also falls into
            // the catch and is returned as null.
            return format(pattern, Long.parseLong(timestamp));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }
}
