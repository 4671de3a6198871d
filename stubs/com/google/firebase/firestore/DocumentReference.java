package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/** Stand-in for a Firestore document reference. */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    /** A missing document reads as successful, with no fields. */
    public Task<DocumentSnapshot> get() {
        return new Task<>(() -> new DocumentSnapshot(db.documents().get(path)));
    }
}
