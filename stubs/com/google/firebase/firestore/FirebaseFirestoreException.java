package com.google.firebase.firestore;

/** Stand-in for Firestore's error. */
public class FirebaseFirestoreException extends Exception {
    /**
     * Takes no error code, unlike Firestore's constructor.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
