// Stand-in for the Firestore Query (firebase-firestore): the filters, order, cursor and limit the
// app uses, answered by the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * A second orderBy replaces the first here, where real Firestore adds it as a further sort key.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore store;
    final String path;
    private List<Object[]> equalTo = new ArrayList<>();
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private long limit = -1;
    private Object after;

    Query(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(store, path);
        q.equalTo = new ArrayList<>(equalTo);
        q.orderField = orderField;
        q.direction = direction;
        q.limit = limit;
        q.after = after;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.equalTo.add(new Object[]{field, FirebaseFirestore.normalize(value)});
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderField = field;
        q.direction = direction;
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** Starts after the documents whose order field equals or precedes the value. */
    public Query startAfter(Object... fieldValues) {
        Query q = copy();
        // Only the first value is kept, and arrange ignores it when no orderBy is set, whereas
        // real Firestore throws when a cursor has more values than orderBy clauses.
        q.after = FirebaseFirestore.normalize(fieldValues[0]);
        return q;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(store.run(this)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return store.watch(this, listener);
    }

    boolean matches(DocumentSnapshot doc) {
        for (Object[] f : equalTo) {
            String field = (String) f[0];
            if (!doc.has(field) || !FirebaseFirestore.equal(doc.get(field), f[1])) return false;
        }
        // As on the server, ordering by a field leaves out the documents without it.
        return orderField == null || doc.has(orderField);
    }

    List<DocumentSnapshot> arrange(List<DocumentSnapshot> docs) {
        int sign = direction == Direction.DESCENDING ? -1 : 1;
        docs.sort((a, b) -> {
            int c = orderField == null ? 0 : FirebaseFirestore.compare(a.get(orderField), b.get(orderField));
            return sign * (c != 0 ? c : a.getId().compareTo(b.getId()));
        });
        if (after != null && orderField != null) {
            docs.removeIf(d -> sign * FirebaseFirestore.compare(d.get(orderField), after) <= 0);
        }
        if (limit >= 0 && docs.size() > limit) return new ArrayList<>(docs.subList(0, (int) limit));
        return docs;
    }
}
