/*
 * Wraps Firestore reads, writes, deletes and one realtime document listener behind small static
 * calls that report through FirebaseCallback or FirebaseCollectionCallback. Each call gets the
 * default Firestore instance and builds a reference from a collection path and a document id. It
 * then forwards the task's result to the callback once the task completes; nothing blocks, so the
 * caller's code continues at once. The only shared state is the static registration, which keeps
 * one realtime listener live at a time across all callers.
 */
package com.dalbetec.e.network.firebase;

import common.extra.app.util.BuildInfo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.Map;

public class FirebaseUtils {

    /**
     * The live realtime listener, if any; each realtimeCollection call replaces it and
     * realtimeCollectionRemove detaches it.
     */
    private static ListenerRegistration registration;

    public static void deleteData(String collection, String document, final FirebaseCallback callback) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection(collection)
                .document(document)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callback != null){
                            // A delete yields no snapshot, so onSuccess gets null; callbacks used
                            // here must not dereference it.
                            callback.onSuccess(null);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null){
                            callback.onFailure(e);
                        }
                    }
                });
    }

    public static String getBaseUrl(){
        // Picks the root path prefix by build type, so development and production data sit under
        // separate roots.
        if (BuildInfo.isDevelopment()) {
            return FirebaseConfig.URL_DEV;
        }
        return FirebaseConfig.URL_BASE;
    }

    public static void readCollection(String collection, final FirebaseCollectionCallback callback){
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection(collection)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // Unlike the other methods, this calls callback without a null check, so
                        // callback must be non-null. It fires on both success and failure, so
                        // check task.isSuccessful() before task.getResult().
                        callback.onComplete(task);
                    }
                });
    }

    public static void readData(String collection, String document, final FirebaseCallback callback) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection(collection)
                .document(document)
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (callback != null){
                            // The snapshot arrives even when the document does not exist, so check
                            // exists() before reading fields.
                            callback.onSuccess(documentSnapshot);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null){
                            callback.onFailure(e);
                        }
                    }
                });
    }

    public static void realtimeCollection(String collection, String document, final FirebaseCallback callback) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        DocumentReference reference = db.collection(collection).document(document);

        // Removing the previous listener first keeps only one live, so a second call for another
        // document silently stops updates for the first.
        if (registration != null) {
            registration.remove();
        }

        // Firestore calls this with the current state first and then again on each change; an
        // error arrives as e, with snapshot null.
        registration = reference.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
                if (callback != null) {
                    if (e != null) callback.onFailure(e);
                    else callback.onSuccess(snapshot);
                }
            }
        });
    }

    /**
     * Detaches the current listener; until this is called, the listener keeps firing callbacks.
     */
    public static void realtimeCollectionRemove() {
        if (registration != null) {
            registration.remove();
        }
    }

    public static void sendData(String collection, String document, Map<String, Object> data, final FirebaseCallback callback) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // merge writes only the keys present in data and keeps the document's other fields; the
        // document is created if it does not exist.
        db.collection(collection)
                .document(document)
                .set(data, SetOptions.merge())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callback != null){
                            // A write yields no snapshot, so onSuccess gets null here too.
                            callback.onSuccess(null);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null){
                            callback.onFailure(e);
                        }
                    }
                });
    }

}
