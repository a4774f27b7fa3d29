// Stand-in for Cloud Firestore (document store server, not served here): one document's address.
// set() replaces the document, update() merges into an existing one and fails on a missing one.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore store, String path, String id) {
        this.store = store;
        this.path = path;
        this.id = id;
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (store) {
            store.documents(path).put(id, FirebaseFirestore.copy(data));
        }
        store.changed(path, id);
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        synchronized (store) {
            Map<String, Object> document = store.documents(path).get(id);
            if (document == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path + "/" + id));
            }
            document.putAll(FirebaseFirestore.copy(data));
        }
        store.changed(path, id);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    DocumentSnapshot snapshot() {
        synchronized (store) {
            return new DocumentSnapshot(id, store.documents(path).get(id));
        }
    }

    /** Calls the listener on the main thread now and after each change to this document. */
    public void addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        store.listen(path, id, () -> listener.onEvent(snapshot(), null));
    }
}
