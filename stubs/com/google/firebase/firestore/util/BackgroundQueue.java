// Stand-in for Firestore's internal com.google.firebase.firestore.util.BackgroundQueue: fans work out to BACKGROUND_EXECUTOR, drain() waits for it.
package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public class BackgroundQueue implements Executor {

    private final Semaphore completedTasks = new Semaphore(0);
    private int pendingTaskCount;

    @Override
    public void execute(Runnable task) {
        pendingTaskCount++;
        Executors.BACKGROUND_EXECUTOR.execute(BackgroundQueueRunnable.create(this, task));
    }

    /** Blocks until every task given to execute() so far has run. */
    public void drain() {
        completedTasks.acquireUninterruptibly(pendingTaskCount);
        pendingTaskCount = 0;
    }

    static void _lambda$execute$0(BackgroundQueue queue, Runnable task) {
        task.run();
        queue.completedTasks.release();
    }
}
