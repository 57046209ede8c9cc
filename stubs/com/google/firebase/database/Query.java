// Stand-in for com.google.firebase.database.Query; not the real Firebase SDK.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;

public class Query {

  final FirebaseDatabase database;
  final List<String> path;
  /** -1 when the query is not limited. */
  final int limitToLast;

  Query(FirebaseDatabase database, List<String> path, int limitToLast) {
    this.database = database;
    this.path = Collections.unmodifiableList(path);
    this.limitToLast = limitToLast;
  }

  DatabaseReference reference() {
    return new DatabaseReference(database, path);
  }

  /** Calls onDataChange once with the current value. */
  public void addListenerForSingleValueEvent(ValueEventListener listener) {
    database.addListener(this, listener, false);
  }

  /** Calls onDataChange with the current value, then again on every change of it. */
  public ValueEventListener addValueEventListener(ValueEventListener listener) {
    database.addListener(this, listener, true);
    return listener;
  }

  /** Stops the listener given to addValueEventListener on this path. */
  public void removeEventListener(ValueEventListener listener) {
    database.removeListener(this, listener);
  }

  /** The same location, seeing only its last children in key order. */
  public Query limitToLast(int limit) {
    return new Query(database, path, limit);
  }
}
