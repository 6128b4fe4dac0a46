// Stand-in for the Firestore CollectionReference (firebase-firestore), over the in-memory store.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, FirebaseFirestore.checkPath(path + "/" + documentPath, 0));
    }
}
