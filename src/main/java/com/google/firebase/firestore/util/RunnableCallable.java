/*
 * Callable wrapper around a Runnable. call hands the runnable to a static AsyncQueue method and
 * returns whatever that method returns.
 */
package com.google.firebase.firestore.util;

import java.util.concurrent.Callable;

final class RunnableCallable implements Callable<Object> {

  private final Runnable runnable;

  private RunnableCallable(Runnable runnable) {
    this.runnable = runnable;
  }

  public static Callable create(Runnable runnable) {
    return new RunnableCallable(runnable);
  }

  @Override
  public Object call() {
    return AsyncQueue._lambda$enqueue$2(runnable);
  }
}
