/*
 * Runnable that pairs a BackgroundQueue with a task. When run, it hands both to a static
 * BackgroundQueue method, which holds the actual execution logic.
 */
package com.google.firebase.firestore.util;

final class BackgroundQueueRunnable implements Runnable {

  private final BackgroundQueue queue;

  private final Runnable runnable;

  private BackgroundQueueRunnable(BackgroundQueue queue, Runnable runnable) {
    this.queue = queue;
    this.runnable = runnable;
  }

  public static Runnable create(BackgroundQueue queue, Runnable runnable) {
    return new BackgroundQueueRunnable(queue, runnable);
  }

  @Override
  public void run() {
    BackgroundQueue._lambda$execute$0(queue, runnable);
  }
}
