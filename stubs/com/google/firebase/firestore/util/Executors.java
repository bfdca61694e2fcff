// Stand-in for Firestore's internal com.google.firebase.firestore.util.Executors.
package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;

public final class Executors {

    public static final Executor DIRECT_EXECUTOR = DirectExecutor.getInstance();

    /** At most four tasks on the pool at once; more run on the caller's thread. */
    public static final Executor BACKGROUND_EXECUTOR = new SemaphoreExecutor(4,
            java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "firestore-background");
                thread.setDaemon(true);
                return thread;
            }));

    private Executors() {}
}
