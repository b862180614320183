// Part of the Cloud Firestore stand-in: turns a document's fields into a JSON file and back. Whole numbers come back
// as Long and others as Double, as Firestore gives them; maps and lists nest.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalDocuments {
    private LocalDocuments() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object data) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("The local Firestore keeps maps of fields only, not " + data);
        }
        return new LinkedHashMap<>((Map<String, Object>) data);
    }

    static Map<String, Object> read(File file) throws IOException, JSONException {
        if (!file.exists()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return fromJson((JSONObject) new JSONTokener(text).nextValue());
    }

    static void write(File file, Map<String, Object> data) throws IOException {
        File folder = file.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        StringBuilder json = new StringBuilder();
        appendValue(json, data);
        File temp = new File(folder, file.getName() + ".tmp");
        Files.write(temp.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        if (!temp.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> merge(Map<String, Object> old, Map<String, Object> values) {
        Map<String, Object> merged = new LinkedHashMap<>(old);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object before = merged.get(entry.getKey());
            if (before instanceof Map && entry.getValue() instanceof Map) {
                merged.put(entry.getKey(), merge((Map<String, Object>) before, (Map<String, Object>) entry.getValue()));
            } else {
                merged.put(entry.getKey(), entry.getValue());
            }
        }
        return merged;
    }

    @SuppressWarnings("unchecked")
    static void putPath(Map<String, Object> data, String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> map = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(parts[i], next);
            }
            map = (Map<String, Object>) next;
        }
        map.put(parts[parts.length - 1], value);
    }

    private static Map<String, Object> fromJson(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(object.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private static void appendValue(StringBuilder json, Object value) {
        if (value == null) {
            json.append("null");
        } else if (value instanceof Map) {
            json.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':');
                appendValue(json, entry.getValue());
            }
            json.append('}');
        } else if (value instanceof Iterable || value instanceof Object[]) {
            Iterable<?> items = value instanceof Object[] ? java.util.Arrays.asList((Object[]) value) : (Iterable<?>) value;
            json.append('[');
            boolean first = true;
            for (Object item : items) {
                if (!first) {
                    json.append(',');
                }
                first = false;
                appendValue(json, item);
            }
            json.append(']');
        } else if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new IllegalArgumentException("The local Firestore cannot keep " + d);
            }
            // a point or exponent keeps it a double when read back
            json.append(Double.toString(d));
        } else if (value instanceof Number) {
            json.append(((Number) value).longValue());
        } else if (value instanceof Boolean) {
            json.append(value);
        } else if (value instanceof String) {
            json.append(JSONObject.quote((String) value));
        } else {
            throw new IllegalArgumentException("The local Firestore cannot keep a " + value.getClass().getName());
        }
    }
}
