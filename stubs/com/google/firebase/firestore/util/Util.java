// Stand-in for Firestore's internal com.google.firebase.firestore.util.Util.
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;

/**
 * Carries only voidErrorTransformer(). Firestore's real Util also has helpers such as autoId() and
 * value comparisons.
 */
public class Util {

    /** Turns a finished write into Task<Void>; a failure becomes a FirebaseFirestoreException. */
    @SuppressWarnings("unchecked")
    public static Continuation<Void, Void> voidErrorTransformer() {
        return ResultContinuation.getInstance();
    }

    static Object _lambda$static$0(Task task) {
        if (!task.isSuccessful()) {
            Exception e = task.getException();
            throw new RuntimeExecutionException(e instanceof FirebaseFirestoreException ? e
                    : new FirebaseFirestoreException(String.valueOf(e.getMessage()), FirebaseFirestoreException.Code.UNKNOWN, e));
        }
        return null;
    }
}
