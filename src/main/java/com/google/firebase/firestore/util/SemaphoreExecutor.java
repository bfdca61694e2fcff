package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

/**
 * Limits how many tasks are on the delegate at once to the permit count. Extra work runs inline on
 * the caller's thread instead of being queued or dropped.
 */
class SemaphoreExecutor implements Executor {

  final Semaphore semaphore;

  private final Executor delegate;

  SemaphoreExecutor(int permits, Executor delegate) {
    this.semaphore = new Semaphore(permits);
    this.delegate = delegate;
  }

  @Override
  public void execute(Runnable runnable) {
    // tryAcquire does not block; with no free permit the task runs on the calling thread.
    if (semaphore.tryAcquire()) {
      try {
        delegate.execute(SemaphoreReleaseRunnable.create(this, runnable));
      } catch (RejectedExecutionException e) {
        // If the delegate refuses the task, its permit is freed and it still runs, here on the
        // calling thread.
        semaphore.release();
        runnable.run();
      }
    } else {
      runnable.run();
    }
  }
}
