/*
 * Schedules Runnables on one shared main-thread Handler, so cancel clears everything that schedule
 * queued, from any caller.
 */
package app.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay. cancel() drops every task still waiting.
 */
public final class DelayedTaskRunner {

    private static Handler handler;

    private DelayedTaskRunner() {
    }

    private static Handler handler() {
        // Created lazily. The looper check rebuilds the handler if the cached one is not bound to
        // the main looper.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void schedule(long delayMillis, Runnable task) {
        handler().postDelayed(task, delayMillis);
    }

    public static void cancel() {
        // A null token removes every pending callback and message of this handler, not just those
        // of one caller.
        handler().removeCallbacksAndMessages(null);
    }
}
