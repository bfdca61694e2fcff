/*
 * Static checks of the installed app's debuggable flag, using the context held by
 * ContextInitializer.
 */
package common.extra.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import common.setup.ContextInitializer;

/**
 * Build mode read from the installed app: a debuggable build is the debug (development) build,
 * anything else is the release build.
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static boolean isDebug() {
        Context context = ContextInitializer.get();
        // Before ContextInitializer.init has run the context is null, so this returns false and
        // isRelease returns true.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isRelease() {
        return !isDebug();
    }

    /** Development hosts and data paths are used by the debug build. */
    public static boolean isDevelopment() {
        return isDebug();
    }
}
