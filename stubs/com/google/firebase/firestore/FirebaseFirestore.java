// Stand-in for Cloud Firestore (document store server, not served here): an in-memory store of
// documents keyed by collection path and document id. Values are copied on write and on read.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<Runnable>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Empties the store and drops its listeners. */
    public synchronized void clearPersistence() {
        // Here it returns nothing and always clears the data and listeners at once, unlike
        // Firestore, whose clearPersistence returns a Task that fails while the instance is in
        // use.
        collections.clear();
        listeners.clear();
    }

    synchronized Map<String, Map<String, Object>> documents(String path) {
        return collections.computeIfAbsent(path, key -> new LinkedHashMap<>());
    }

    void listen(String path, String id, Runnable listener) {
        synchronized (this) {
            listeners.computeIfAbsent(path + "/" + id, key -> new ArrayList<>()).add(listener);
        }
        new Handler(Looper.getMainLooper()).post(listener);
    }

    void changed(String path, String id) {
        List<Runnable> toCall;
        synchronized (this) {
            toCall = new ArrayList<>(listeners.getOrDefault(path + "/" + id, new ArrayList<>()));
        }
        for (Runnable listener : toCall) {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }

    static Map<String, Object> copy(Map<String, Object> data) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> field : data.entrySet()) {
            Object value = field.getValue();
            copy.put(field.getKey(), value instanceof List ? new ArrayList<>((List<?>) value) : value);
        }
        return copy;
    }
}
