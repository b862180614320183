// Stand-in for Cloud Firestore: documents are kept on this machine, one JSON file per document at
// <FirebaseApp.localDataDir()>/firestore/<collection>/<document>.json, so what one install writes another reads back
// when both use the same folder (system property "firebase.local.dir"). Calls answer on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.concurrent.Callable;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final FirebaseApp app;
    private final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseFirestore(app);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath.isEmpty() || collectionPath.contains("/")) {
            throw new IllegalArgumentException("Invalid collection path: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }

    File documentFile(String collection, String document) {
        return new File(new File(new File(app.localDataDir(), "firestore"), collection), document + ".json");
    }

    <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        main.post(() -> {
            try {
                source.setResult(work.call());
            } catch (FirebaseFirestoreException e) {
                source.setException(e);
            } catch (Exception e) {
                source.setException(new FirebaseFirestoreException(String.valueOf(e.getMessage()),
                        FirebaseFirestoreException.Code.UNAVAILABLE));
            }
        });
        return source.getTask();
    }
}
