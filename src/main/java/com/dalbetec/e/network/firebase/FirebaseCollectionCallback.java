/*
 * Receives the finished collection query task, whether it succeeded or failed.
 */
package com.dalbetec.e.network.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

public interface FirebaseCollectionCallback {
    void onComplete(Task<QuerySnapshot> task);
}
