// Stand-in for com.google.firebase.firestore.DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final DocumentKey key;

    DocumentReference(FirebaseFirestore firestore, DocumentKey key) {
        this.firestore = firestore;
        this.key = key;
    }

    /** data is a Map of field names to values. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data, SetOptions options) {
        // Data that is not a Map fails this cast; Firestore also accepts plain Java objects.
        return firestore.write(key, (Map<String, Object>) data, options == SetOptions.merge());
    }

    public Task<Void> delete() {
        return firestore.delete(key);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.read(key);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(key, listener);
    }
}
