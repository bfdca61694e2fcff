// Stand-in for com.google.firebase.firestore.ListenerRegistration.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** No event reaches the listener after this call. */
    void remove();
}
