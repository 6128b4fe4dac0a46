// Stand-in for the Firestore ListenerRegistration (firebase-firestore): stops a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
