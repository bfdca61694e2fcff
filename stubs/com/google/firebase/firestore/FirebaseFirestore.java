// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): documents kept in memory in the
// app's process, no server. Reads and writes run in order on an AsyncQueue on the main looper; results and snapshot
// listeners arrive on the main looper. FirebaseFirestore.reset() empties the store (for tests).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.BackgroundQueue;
import com.google.firebase.firestore.util.Executors;
import com.google.firebase.firestore.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final AsyncQueue queue = new AsyncQueue(TaskExecutors.MAIN_THREAD);
    private final TreeMap<DocumentKey, Document> documents = new TreeMap<>(DocumentKey.comparator());
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            // Created without FirebaseApp here, where Firestore's getInstance() throws if the
            // default FirebaseApp is not initialized.
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Forgets every document and listener: the next getInstance() starts with an empty store. */
    public static synchronized void reset() {
        instance = null;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, segments(collectionPath));
    }

    static List<String> segments(String path) {
        if (path.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return segments;
    }

    /** A deep copy of user data in stored form: whole numbers as Long, decimals as Double, String map keys. */
    static Object copy(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            // Non-String keys are turned into text here, where Firestore rejects maps whose keys
            // are not Strings.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item));
            return list;
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp || value instanceof FieldValue) return value;
        // Types Firestore accepts, such as java.util.Date, GeoPoint, Blob, DocumentReference and
        // plain Java objects, fail here.
        throw new IllegalArgumentException("Invalid data. Unsupported type: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> apply(Map<String, Object> target, Map<String, Object> data, Timestamp commitTime) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            Object old = target.get(entry.getKey());
            if (value instanceof FieldValue) {
                value = commitTime;
            } else if (value instanceof Map) {
                value = apply(old instanceof Map ? new HashMap<>((Map<String, Object>) old) : new HashMap<>(), (Map<String, Object>) value, commitTime);
            }
            target.put(entry.getKey(), value);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    Task<Void> write(DocumentKey key, Map<String, Object> data, boolean merge) {
        Map<String, Object> fields = (Map<String, Object>) copy(data);
        return done(queue.enqueue(() -> {
            Document old = documents.get(key);
            Map<String, Object> base = merge && old != null ? new HashMap<>(old.getData()) : new HashMap<>();
            documents.put(key, new Document(key, apply(base, fields, Timestamp.now())));
            changed(key);
        }));
    }

    Task<Void> delete(DocumentKey key) {
        return done(queue.enqueue(() -> {
            documents.remove(key);
            changed(key);
        }));
    }

    private static Task<Void> done(Task<Void> task) {
        return task.continueWith(Executors.DIRECT_EXECUTOR, Util.voidErrorTransformer());
    }

    Task<DocumentSnapshot> read(DocumentKey key) {
        return queue.enqueue(() -> snapshot(key));
    }

    /** The documents directly in the collection, in key order. */
    Task<QuerySnapshot> query(List<String> collection) {
        return queue.enqueue(() -> {
            List<QueryDocumentSnapshot> found = Collections.synchronizedList(new ArrayList<>());
            BackgroundQueue background = new BackgroundQueue();
            for (Document document : documents.values()) {
                if (document.getKey().isIn(collection)) {
                    background.execute(() -> found.add(new QueryDocumentSnapshot(document)));
                }
            }
            background.drain();
            found.sort((left, right) -> Document.KEY_COMPARATOR.compare(left.document, right.document));
            return new QuerySnapshot(found);
        });
    }

    /** The listener gets the document's state now, then after every write or delete of it. */
    ListenerRegistration listen(DocumentKey key, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(key, listener);
        queue.enqueue(() -> {
            registrations.add(registration);
            registration.deliver(snapshot(key));
        });
        return registration;
    }

    private DocumentSnapshot snapshot(DocumentKey key) {
        return new DocumentSnapshot(key, documents.get(key));
    }

    private void changed(DocumentKey key) {
        for (Registration registration : registrations) {
            if (registration.key.compareTo(key) == 0) registration.deliver(snapshot(key));
        }
    }

    private final class Registration implements ListenerRegistration {
        final DocumentKey key;
        final EventListener<DocumentSnapshot> listener;
        volatile boolean active = true;

        Registration(DocumentKey key, EventListener<DocumentSnapshot> listener) {
            this.key = key;
            this.listener = listener;
        }

        void deliver(DocumentSnapshot snapshot) {
            TaskExecutors.MAIN_THREAD.execute(() -> {
                // The error argument is always null here; Firestore can also report failures, such
                // as permission errors, through it.
                if (active) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            queue.enqueue(() -> {
                registrations.remove(this);
            });
        }
    }
}
