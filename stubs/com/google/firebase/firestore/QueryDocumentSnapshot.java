// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot: a document found by a query, so it exists.
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.Document;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(Document document) {
        super(document.getKey(), document);
    }
}
