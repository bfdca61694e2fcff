/*
 * Reads and writes one static SharedPreferences file. Builder.build() chooses that file and may be
 * called at any time, replacing the current one. A read or write before any build falls back
 * lazily to the private file named after the package, the same one Builder picks by default.
 * Writes use apply, so new values are seen at once in memory while the save to disk happens later.
 */
package lib.app.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import common.setup.ContextInitializer;

/**
 * Static access to the app's one preferences file, set up once by {@link Builder}.
 */
public final class PrefUtils {

    private static SharedPreferences prefs;

    private PrefUtils() {
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            // Used before the Application built it: the same file, named after the package.
            Context context = ContextInitializer.get();
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getString(String key) {
        // A missing key reads as "", not null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void clear() {
        // Empties the whole file, not just the keys written through this class.
        prefs().edit().clear().apply();
    }

    public static class Builder {
        private Context context;
        /**
         * Private unless setMode changes it.
         */
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        /** The default file is the one named after the package. */
        public Builder setUseDefault(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            // A context must be set first. The package name wins when useDefault is set or no name
            // was given, so name "x" with useDefault true still opens the package-named file.
            String name = useDefault || prefsName == null ? context.getPackageName() : prefsName;
            prefs = context.getSharedPreferences(name, mode);
        }
    }
}
