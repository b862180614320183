// Stand-in for Cloud Firestore's CollectionReference: a folder of documents in the local store.
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String id;

    CollectionReference(FirebaseFirestore firestore, String id) {
        this.firestore = firestore;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public DocumentReference document(String documentPath) {
        if (documentPath.isEmpty() || documentPath.contains("/")) {
            throw new IllegalArgumentException("Invalid document path: " + documentPath);
        }
        return new DocumentReference(firestore, id, documentPath);
    }
}
