// Stand-in for com.firebase.client.ChildEventListener of the legacy Firebase Android client
// (com.firebase:firebase-client-android), whose Realtime Database server cannot be had here.
package com.firebase.client;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(FirebaseError firebaseError);
}
