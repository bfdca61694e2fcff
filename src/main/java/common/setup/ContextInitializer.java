/*
 * Static holder set at start-up: init stores the application context and initializes Firebase with
 * it, and get returns that context, or null before init has run.
 */
package common.setup;

import android.content.Context;

/**
 * Keeps the application context for helpers that run without an Activity (BuildInfo, PrefUtils), and sets up Firebase with it.
 */
public final class ContextInitializer {

    private static Context context;

    private ContextInitializer() {
    }

    public static void init(Context appContext) {
        // Falls back to the given context when getApplicationContext returns null.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        com.google.firebase.FirebaseApp.initializeApp(context);
    }

    public static Context get() {
        return context;
    }
}
