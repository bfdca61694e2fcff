/*
 * Runnable that holds a Callable, an Executor and a TaskCompletionSource. Running it passes all
 * three to a static AsyncQueue method, which does the work. The private constructor means
 * instances come only from create.
 */
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

final class CallTaskRunnable implements Runnable {

  private final Callable callable;

  private final Executor executor;

  private final TaskCompletionSource taskSource;

  private CallTaskRunnable(
      Callable callable,
      Executor executor,
      TaskCompletionSource taskSource) {
    this.callable = callable;
    this.executor = executor;
    this.taskSource = taskSource;
  }

  public static Runnable create(
      Callable callable,
      Executor executor,
      TaskCompletionSource taskSource) {
    return new CallTaskRunnable(callable, executor, taskSource);
  }

  @Override
  public void run() {
    AsyncQueue._lambda$callTask$1(callable, executor, taskSource);
  }
}
