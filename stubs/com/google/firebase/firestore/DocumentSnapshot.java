// Stand-in for Cloud Firestore's DocumentSnapshot: a document read from the local store (or its absence).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields of the document, or null when it does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /** A field, with dots reaching into maps ("Settings.schedule"); null when missing. */
    public Object get(String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }
}
