/*
 * Result hook for single-document Firestore calls: a snapshot, possibly null, or the exception.
 */
package com.dalbetec.e.network.firebase;

import com.google.firebase.firestore.DocumentSnapshot;

public interface FirebaseCallback {
    void onSuccess(DocumentSnapshot documentSnapshot);
    void onFailure(Exception exception);
}
