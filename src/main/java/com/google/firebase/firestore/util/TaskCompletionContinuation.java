/*
 * Continuation that carries a TaskCompletionSource. When the preceding task finishes, then passes
 * the source and that task to a static AsyncQueue method and returns its result.
 */
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

final class TaskCompletionContinuation implements Continuation {

  private final TaskCompletionSource taskSource;

  private TaskCompletionContinuation(TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }

  public static Continuation create(TaskCompletionSource taskSource) {
    return new TaskCompletionContinuation(taskSource);
  }

  @Override
  public Object then(Task continuationTask) {
    return AsyncQueue._lambda$callTask$0(taskSource, continuationTask);
  }
}
