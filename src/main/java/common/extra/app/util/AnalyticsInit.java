/*
 * Static start-up hook that gets the analytics instance for the application; the returned instance
 * is thrown away, because only its creation matters.
 */
package common.extra.app.util;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Creates the analytics instance at start-up.
 */
public final class AnalyticsInit {

    private AnalyticsInit() {
    }

    public static void init(Application application) {
        FirebaseAnalytics.getInstance(application);
    }
}
