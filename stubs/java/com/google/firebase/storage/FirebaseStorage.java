// Stand-in for Cloud Storage for Firebase (firebase-storage), whose server cannot be had here: one
// process-wide in-memory store keeps the uploaded bytes; a download URL is a file in the app's cache
// that holds them, named so that its last path segment is the object path (as in a real URL).
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    final Executor io = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "storage-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
