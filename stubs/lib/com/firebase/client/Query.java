// Stand-in for com.firebase.client.Query of the legacy Firebase Android client
// (com.firebase:firebase-client-android): listens to one location of the process-wide in-memory
// tree kept by Repo, optionally limited to its latest children. Events are delivered synchronously
// on the thread that registers the listener or changes the data.
package com.firebase.client;

import java.util.Collections;
import java.util.List;

public class Query {
    final List<String> path;
    final int limit;

    Query(List<String> path, int limit) {
        this.path = Collections.unmodifiableList(path);
        this.limit = limit;
    }

    /**
     * Limits the query to the latest {@code limit} children (by key order); when a newer child
     * arrives the oldest one is reported removed.
     */
    public Query limit(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer");
        }
        return new Query(path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // This fires the first snapshot before returning; Firebase delivers it later on the main
        // thread.
        Repo.addValueListener(path, limit, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.addChildListener(path, limit, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.removeListener(path, listener);
    }
}
