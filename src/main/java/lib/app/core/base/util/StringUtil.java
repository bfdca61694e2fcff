/*
 * Small string checks that accept null without throwing and treat null as equal only to null.
 */
package lib.app.core.base.util;

/**
 * Null-safe string checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean containsText(String text, String part) {
        // An empty part is contained in any non-null text.
        return text != null && part != null && text.contains(part);
    }

    /** Collapses runs of whitespace into one space. */
    public static String normalize(String text) {
        // Null gives ""; "  a \t b " gives "a b".
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }
}
