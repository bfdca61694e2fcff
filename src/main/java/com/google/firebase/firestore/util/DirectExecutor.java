/*
 * Singleton Executor that runs each task immediately on the calling thread, with no queue and no
 * thread switch.
 */
package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {

  private static final DirectExecutor INSTANCE = new DirectExecutor();

  private DirectExecutor() {}

  public static Executor getInstance() {
    return INSTANCE;
  }

  @Override
  public void execute(Runnable runnable) {
    runnable.run();
  }
}
