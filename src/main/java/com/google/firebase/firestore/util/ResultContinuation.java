/*
 * Stateless singleton Continuation whose then passes the finished Task to a static Util method and
 * returns that method's result.
 */
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class ResultContinuation implements Continuation {

  private static final ResultContinuation INSTANCE = new ResultContinuation();

  private ResultContinuation() {}

  public static Continuation getInstance() {
    return INSTANCE;
  }

  @Override
  public Object then(Task task) {
    return Util._lambda$static$0(task);
  }
}
