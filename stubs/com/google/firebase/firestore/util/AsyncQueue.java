// Stand-in for Firestore's internal com.google.firebase.firestore.util.AsyncQueue: runs the in-memory store's work in order.
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class AsyncQueue {

    private final Executor executor;

    /** executor must run one task at a time, in the order given. */
    public AsyncQueue(Executor executor) {
        this.executor = executor;
    }

    /** Runs task on executor and completes the returned Task with the result of the Task it yields. */
    public static <T> Task<T> callTask(Executor executor, Callable<Task<T>> task) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        executor.execute(CallTaskRunnable.create(task, executor, source));
        return source.getTask();
    }

    public <T> Task<T> enqueue(Callable<T> task) {
        return callTask(executor, () -> Tasks.forResult(task.call()));
    }

    @SuppressWarnings("unchecked")
    public Task<Void> enqueue(Runnable task) {
        return (Task<Void>) enqueue(RunnableCallable.create(task));
    }

    static void _lambda$callTask$1(Callable callable, Executor executor, TaskCompletionSource source) {
        try {
            ((Task) callable.call()).continueWith(executor, TaskCompletionContinuation.create(source));
        } catch (Exception e) {
            source.setException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Object _lambda$callTask$0(TaskCompletionSource source, Task task) {
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else {
            source.setException(task.getException());
        }
        return null;
    }

    static Object _lambda$enqueue$2(Runnable runnable) {
        runnable.run();
        return null;
    }
}
