/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): the error a listener is
 * cancelled with. The in-process database has no permissions or network, so it never cancels one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
