// Stand-in for the Firestore DocumentReference (firebase-firestore): writes go to the in-memory
// store; an update of a missing document fails as on the server.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore store;
    final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public Task<Void> set(Object data) {
        return store.apply(Collections.singletonList(new FirebaseFirestore.Write(path, data, false)));
    }

    public Task<Void> update(Map<String, Object> data) {
        return store.apply(Collections.singletonList(new FirebaseFirestore.Write(path, data, true)));
    }

    public Task<Void> update(String field, Object value) {
        return update(Collections.singletonMap(field, value));
    }
}
