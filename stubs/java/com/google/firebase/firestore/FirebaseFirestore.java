// Stand-in for Cloud Firestore (firebase-firestore), whose server cannot be had here: one
// process-wide in-memory store keeps the documents, answers the queries and calls the snapshot
// listeners on the main thread whenever a query's result changes, so two users' chats meet in it.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * apply changes the store at once and hands back an already settled task, unlike the real SDK,
 * whose write task completes only when the server commits; each listener's query is then rerun and
 * compared with the result it was last sent.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Document path to its fields; the maps stored here are never changed in place. */
    private final Map<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, checkPath(path, 1));
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, checkPath(path, 0));
    }

    public Task<Void> runBatch(WriteBatch.Function batchFunction) {
        WriteBatch batch = new WriteBatch();
        batchFunction.apply(batch);
        return apply(batch.writes);
    }

    static String checkPath(String path, int parity) {
        String p = path.replaceAll("^/+|/+$", "");
        if (p.isEmpty() || p.contains("//") || p.split("/").length % 2 != parity) {
            throw new IllegalArgumentException("Invalid path: " + path);
        }
        return p;
    }

    /** One write of a batch: the whole document for set, the changed fields for update. */
    static final class Write {
        final String path;
        final Map<String, Object> data;
        final boolean update;

        @SuppressWarnings("unchecked")
        Write(String path, Object data, boolean update) {
            Object value = normalize(data);
            if (!(value instanceof Map)) throw new IllegalArgumentException("Not a document: " + data);
            this.path = path;
            this.data = (Map<String, Object>) value;
            this.update = update;
        }
    }

    /** Applies the writes all together, or none of them when an update finds no document. */
    synchronized Task<Void> apply(List<Write> writes) {
        Map<String, Map<String, Object>> next = new HashMap<>();
        for (Write w : writes) {
            Map<String, Object> old = next.containsKey(w.path) ? next.get(w.path) : docs.get(w.path);
            if (w.update && old == null) {
                return Tasks.forException(
                        new FirebaseFirestoreException("NOT_FOUND: No document to update: " + w.path));
            }
            Map<String, Object> doc = new LinkedHashMap<>(w.update ? old : Collections.<String, Object>emptyMap());
            // Each key of an update becomes one top-level field here, whereas real Firestore reads
            // a dotted key such as a.b as a path into a nested map.
            for (Map.Entry<String, Object> e : w.data.entrySet()) {
                Object v = e.getValue();
                doc.put(e.getKey(), v instanceof FieldValue
                        ? ((FieldValue) v).applyTo(w.update ? old.get(e.getKey()) : null) : v);
            }
            next.put(w.path, Collections.unmodifiableMap(doc));
        }
        docs.putAll(next);
        for (Watch watch : new ArrayList<>(watches)) watch.check();
        return Tasks.forResult(null);
    }

    /** The documents directly in the query's collection that it selects, in its order. */
    synchronized List<DocumentSnapshot> run(Query query) {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            String path = e.getKey();
            if (!path.substring(0, path.lastIndexOf('/')).equals(query.path)) continue;
            DocumentSnapshot doc = new DocumentSnapshot(path, e.getValue());
            if (query.matches(doc)) found.add(doc);
        }
        return query.arrange(found);
    }

    synchronized ListenerRegistration watch(Query query, EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(query, listener);
        watches.add(watch);
        watch.check();
        return watch;
    }

    private final class Watch implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<DocumentSnapshot> last;
        volatile boolean removed;

        Watch(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Sends a snapshot when the result differs from the one last sent (always the first). */
        void check() {
            List<DocumentSnapshot> now = run(query);
            if (now.equals(last)) return;
            last = now;
            QuerySnapshot snapshot = new QuerySnapshot(now);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }

    /** Stored form of a value: whole numbers as Long, decimals as Double, objects by their fields. */
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long
                || v instanceof Double || v instanceof FieldValue) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        Map<String, Object> map = new LinkedHashMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                map.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            }
            return Collections.unmodifiableMap(map);
        }
        if (v instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) v) list.add(normalize(o));
            return Collections.unmodifiableList(list);
        }
        // Every declared field that is not static or transient is read, private ones included,
        // whereas the real SDK maps an object through its public getters and public fields.
        for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                try {
                    f.setAccessible(true);
                    map.put(f.getName(), normalize(f.get(v)));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return Collections.unmodifiableMap(map);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    /** Firestore's value order: null, booleans, numbers, strings, then the rest. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 1) return Boolean.compare((Boolean) a, (Boolean) b);
        if (ra == 2) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 3) return ((String) a).compareTo((String) b);
        // Lists, maps and any other values ranked after strings all compare equal here, whereas
        // real Firestore orders them by type and then by content.
        return 0;
    }

    static boolean equal(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
    }
}
