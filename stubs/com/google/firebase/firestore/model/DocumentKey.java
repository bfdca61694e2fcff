// Stand-in for Firestore's internal com.google.firebase.firestore.model.DocumentKey: the slash path of one document.
package com.google.firebase.firestore.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class DocumentKey implements Comparable<DocumentKey> {

    private final List<String> segments;

    private DocumentKey(List<String> segments) {
        this.segments = segments;
    }

    /** segments: collection id, document id, and so on; an even count. */
    public static DocumentKey fromSegments(List<String> segments) {
        if (segments.isEmpty() || segments.size() % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + String.join("/", segments) + " has " + segments.size());
        }
        return new DocumentKey(new ArrayList<>(segments));
    }

    @SuppressWarnings("unchecked")
    public static Comparator<DocumentKey> comparator() {
        return DocumentKeyComparator.getInstance();
    }

    public String getId() {
        return segments.get(segments.size() - 1);
    }

    public String getPath() {
        return String.join("/", segments);
    }

    /** True when this document sits directly in the collection with the given path segments. */
    public boolean isIn(List<String> collection) {
        return segments.size() == collection.size() + 1 && segments.subList(0, collection.size()).equals(collection);
    }

    @Override
    public int compareTo(DocumentKey other) {
        for (int i = 0; i < Math.min(segments.size(), other.segments.size()); i++) {
            int c = segments.get(i).compareTo(other.segments.get(i));
            if (c != 0) return c;
        }
        return Integer.compare(segments.size(), other.segments.size());
    }

    @Override
    public String toString() {
        return getPath();
    }
}
