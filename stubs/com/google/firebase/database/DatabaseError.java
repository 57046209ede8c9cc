// Stand-in for com.google.firebase.database.DatabaseError; not the real Firebase SDK.
// The in-memory database never cancels a listener, so nothing here creates one; the app only
// turns it into an exception.
package com.google.firebase.database;

public class DatabaseError {

  private final String message;

  DatabaseError(String message) {
    this.message = message;
  }

  public DatabaseException toException() {
    return new DatabaseException("Firebase Database error: " + message);
  }
}
