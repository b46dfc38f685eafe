// Stand-in for com.firebase.client.FirebaseError of the legacy Firebase Android client
// (com.firebase:firebase-client-android). The in-memory stand-in never cancels a listener, so
// nothing creates one; it exists for the listener signatures.
package com.firebase.client;

public class FirebaseError {
    private final int code;
    private final String message;

    public FirebaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FirebaseError: " + message;
    }
}
