package com.google.firebase.firestore;

/** Stand-in for a Firestore collection: the documents whose path is this path plus one id. */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + id);
    }
}
