// Stand-in for com.firebase.client.ValueEventListener of the legacy Firebase Android client
// (com.firebase:firebase-client-android), whose Realtime Database server cannot be had here.
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
