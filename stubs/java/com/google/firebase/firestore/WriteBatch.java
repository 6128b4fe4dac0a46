// Stand-in for the Firestore WriteBatch (firebase-firestore): writes gathered here are applied to
// the in-memory store together, or not at all.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(new FirebaseFirestore.Write(documentRef.path, data, false));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(new FirebaseFirestore.Write(documentRef.path, data, true));
        return this;
    }
}
