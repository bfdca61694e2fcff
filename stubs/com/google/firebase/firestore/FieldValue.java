// Stand-in for com.google.firebase.firestore.FieldValue.
package com.google.firebase.firestore;

public class FieldValue {

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {}

    /** Replaced by the write's commit time (a com.google.firebase.Timestamp) when the store applies it. */
    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
