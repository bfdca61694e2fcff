// Stand-in for com.google.firebase.firestore.CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only document(path) and get(). The real class also offers add(), an auto-id document() and
 * query filters.
 */
public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final List<String> path;

    CollectionReference(FirebaseFirestore firestore, List<String> path) {
        if (path.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + String.join("/", path) + " has " + path.size());
        }
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        List<String> segments = new ArrayList<>(path);
        segments.addAll(FirebaseFirestore.segments(documentPath));
        return new DocumentReference(firestore, DocumentKey.fromSegments(segments));
    }

    public Task<QuerySnapshot> get() {
        return firestore.query(path);
    }
}
