/*
 * Wraps a task so that the permit SemaphoreExecutor.execute acquired is given back once the task
 * ends.
 */
package com.google.firebase.firestore.util;

final class SemaphoreReleaseRunnable implements Runnable {

  private final SemaphoreExecutor parent;

  private final Runnable runnable;

  private SemaphoreReleaseRunnable(SemaphoreExecutor parent, Runnable runnable) {
    this.parent = parent;
    this.runnable = runnable;
  }

  public static Runnable create(SemaphoreExecutor parent, Runnable runnable) {
    return new SemaphoreReleaseRunnable(parent, runnable);
  }

  @Override
  public void run() {
    try {
      runnable.run();
    } finally {
      // Runs in finally, so a task that throws still returns its permit.
      parent.semaphore.release();
    }
  }
}
