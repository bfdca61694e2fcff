// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {

    public enum Code { OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED, UNAVAILABLE }

    public FirebaseFirestoreException(String detailMessage, Code code, Throwable cause) {
        // code is discarded, unlike Firestore's getCode().
        super(detailMessage, cause);
    }
}
