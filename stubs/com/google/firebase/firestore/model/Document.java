// Stand-in for Firestore's internal com.google.firebase.firestore.model.Document: a stored document, its fields never changed after creation.
package com.google.firebase.firestore.model;

import java.util.Comparator;
import java.util.Map;

public final class Document {

    @SuppressWarnings("unchecked")
    public static final Comparator<Document> KEY_COMPARATOR = DocumentComparator.getInstance();

    private final DocumentKey key;
    private final Map<String, Object> data;

    public Document(DocumentKey key, Map<String, Object> data) {
        this.key = key;
        this.data = data;
    }

    public DocumentKey getKey() {
        return key;
    }

    public Map<String, Object> getData() {
        return data;
    }

    static int _lambda$static$0(Document left, Document right) {
        return left.getKey().compareTo(right.getKey());
    }
}
