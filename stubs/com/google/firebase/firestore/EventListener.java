// Stand-in for com.google.firebase.firestore.EventListener.
package com.google.firebase.firestore;

public interface EventListener<T> {
    /** value is null exactly when error is not. */
    void onEvent(T value, FirebaseFirestoreException error);
}
