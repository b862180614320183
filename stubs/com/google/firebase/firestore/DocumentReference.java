// Stand-in for Cloud Firestore's DocumentReference: reads and writes one JSON file of the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        return firestore.run(() -> new DocumentSnapshot(id, LocalDocuments.read(file())));
    }

    public Task<Void> set(Object data) {
        return set(data, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> values = LocalDocuments.asMap(data);
        return firestore.run(() -> {
            Map<String, Object> stored = values;
            if (options != null && options.merge) {
                Map<String, Object> old = LocalDocuments.read(file());
                stored = old == null ? values : LocalDocuments.merge(old, values);
            }
            LocalDocuments.write(file(), stored);
            return null;
        });
    }

    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> values = new LinkedHashMap<>(data);
        return firestore.run(() -> {
            Map<String, Object> old = LocalDocuments.read(file());
            if (old == null) {
                throw new FirebaseFirestoreException("No document to update: " + collection + "/" + id,
                        FirebaseFirestoreException.Code.NOT_FOUND);
            }
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                LocalDocuments.putPath(old, entry.getKey(), entry.getValue());
            }
            LocalDocuments.write(file(), old);
            return null;
        });
    }

    public Task<Void> delete() {
        return firestore.run(() -> {
            File file = file();
            if (file.exists() && !file.delete()) {
                throw new FirebaseFirestoreException("Cannot delete " + file, FirebaseFirestoreException.Code.UNAVAILABLE);
            }
            return null;
        });
    }

    private File file() {
        return firestore.documentFile(collection, id);
    }
}
