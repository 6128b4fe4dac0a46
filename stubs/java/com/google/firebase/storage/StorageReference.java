// Stand-in for the Cloud Storage StorageReference (firebase-storage): uploads a file's bytes into the
// in-memory store of FirebaseStorage and gives a URL that Picasso and other loaders can open.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public String getPath() {
        return "/" + path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** Reads the whole content behind the uri; the task gives this reference when stored. */
    public Task<StorageReference> putFile(Uri uri) {
        return Tasks.call(storage.io, () -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = context().getContentResolver().openInputStream(uri)) {
                if (in == null) throw new FileNotFoundException("Cannot read " + uri);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            storage.objects.put(path, bytes.toByteArray());
            return this;
        });
    }

    public Task<Uri> getDownloadUrl() {
        return Tasks.call(storage.io, () -> {
            byte[] bytes = storage.objects.get(path);
            if (bytes == null) throw new FileNotFoundException("Object does not exist at location " + path);
            File objects = new File(context().getCacheDir(), "firebase-storage/o");
            File file = new File(objects, path);
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                throw new FileNotFoundException("Cannot create " + file.getParent());
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            // appendPath encodes the slashes, so the object path is one segment: .../o/images%2Fjpg%2Fid
            return Uri.fromFile(objects).buildUpon().appendPath(path).build();
        });
    }

    private static Context context() {
        return FirebaseApp.getInstance().getApplicationContext();
    }
}
