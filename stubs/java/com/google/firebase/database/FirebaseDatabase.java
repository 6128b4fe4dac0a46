// Stand-in for Firebase Realtime Database (firebase-database), whose server cannot be had here: one
// process-wide in-memory tree keeps the values and calls the value listeners on the main thread when
// the value at their path changes. ".info/connected" is true until goOffline(), which also runs the
// writes registered with onDisconnect().
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Writes land in the tree at once, and each listener whose value changed is posted a fresh
 * snapshot; onCancelled is never called here, unlike the real database, which calls it when a read
 * is refused.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String CONNECTED = ".info/connected";

    private final Map<String, Object> root = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final List<Object[]> onDisconnect = new ArrayList<>();
    private boolean connected = true;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // The path is only trimmed of slashes, unlike the real client, which rejects paths holding
        // characters such as . # $ [ ].
        return new DatabaseReference(this, path.replaceAll("^/+|/+$", ""));
    }

    public synchronized void goOffline() {
        if (!connected) return;
        connected = false;
        for (Object[] op : onDisconnect) put((String) op[0], convert(op[1]));
        onDisconnect.clear();
        changed();
    }

    public synchronized void goOnline() {
        connected = true;
        changed();
    }

    synchronized void write(String path, Object value) {
        put(path, convert(value));
        changed();
    }

    synchronized void addOnDisconnect(String path, Object value) {
        onDisconnect.add(new Object[]{path, value});
    }

    synchronized void watch(String path, ValueEventListener listener) {
        Watch watch = new Watch(path, listener);
        watches.add(watch);
        watch.check(true);
    }

    private void changed() {
        for (Watch watch : watches) watch.check(false);
    }

    @SuppressWarnings("unchecked")
    private void put(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new HashMap<String, Object>();
                node.put(keys[i], child);
            }
            parents.add(node);
            node = (Map<String, Object>) child;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
        // A node left without children no longer exists.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(keys[i]);
            node = parents.get(i);
        }
    }

    private Object read(String path) {
        if (path.equals(CONNECTED)) return connected;
        Object node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    private static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
        return map;
    }

    /** Stored form: maps (lists by index), Long, Double, Boolean, String; server times filled in. */
    private static Object convert(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        // TIMESTAMP becomes this device's clock here, where the real database fills in the
        // server's time.
        if (v.equals(ServerValue.TIMESTAMP)) return System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object child = convert(e.getValue());
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) {
                Object child = convert(o);
                if (child != null) map.put(String.valueOf(i), child);
                i++;
            }
        } else {
            // Any other object is rejected here, where the real client maps a plain Java object's
            // properties to children.
            throw new IllegalArgumentException("Unsupported value type: " + v.getClass());
        }
        return map.isEmpty() ? null : map;
    }

    private final class Watch {
        final String path;
        final ValueEventListener listener;
        Object last;

        Watch(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void check(boolean first) {
            Object now = read(path);
            if (!first && Objects.equals(now, last)) return;
            last = now;
            DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), copy(now));
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
        }
    }
}
