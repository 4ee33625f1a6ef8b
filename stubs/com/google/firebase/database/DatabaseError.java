// Stand-in for Firebase's DatabaseError, handed to onCancelled. The in-memory database never
// refuses a listener, so nothing raises one.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
