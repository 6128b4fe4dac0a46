// Stand-in for the Firestore DocumentSnapshot (firebase-firestore): one document's fields as stored.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * get reads one top-level key, whereas real Firestore follows a dotted path into nested fields.
 */
public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Object get(String field) {
        return data.get(field);
    }

    boolean has(String field) {
        return data.containsKey(field);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && path.equals(((DocumentSnapshot) o).path)
                && data.equals(((DocumentSnapshot) o).data);
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + data.hashCode();
    }
}
