/* Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): thrown when a stored value does not fit the class asked for. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
