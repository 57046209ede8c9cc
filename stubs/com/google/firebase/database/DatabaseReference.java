// Stand-in for com.google.firebase.database.DatabaseReference; not the real Firebase SDK.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

  private static final String PUSH_CHARS =
      "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
  private static final SecureRandom RANDOM = new SecureRandom();
  private static long lastPushTime;
  private static final int[] lastRandom = new int[12];

  DatabaseReference(FirebaseDatabase database, List<String> path) {
    super(database, path, -1);
  }

  public DatabaseReference child(String pathString) {
    return new DatabaseReference(database, FirebaseDatabase.child(path, pathString));
  }

  /** A child with a new unique key; keys made later sort after keys made earlier. */
  public DatabaseReference push() {
    return new DatabaseReference(database, FirebaseDatabase.child(path, pushKey()));
  }

  /** The last part of the path, or null at the root. */
  public String getKey() {
    return path.isEmpty() ? null : path.get(path.size() - 1);
  }

  /** Replaces the value here (maps, lists, strings, numbers, booleans or objects by their getters). */
  public Task<Void> setValue(Object value) {
    Map<List<String>, Object> writes = new LinkedHashMap<>();
    writes.put(path, value);
    database.write(writes);
    return Tasks.forResult(null);
  }

  /** Sets each given child (a key may be a path below here); the other children stay. */
  public Task<Void> updateChildren(Map<String, Object> update) {
    Map<List<String>, Object> writes = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : update.entrySet()) {
      writes.put(FirebaseDatabase.child(path, entry.getKey()), entry.getValue());
    }
    database.write(writes);
    return Tasks.forResult(null);
  }

  public Task<Void> removeValue() {
    return setValue(null);
  }

  @Override
  public String toString() {
    return "/" + String.join("/", path);
  }

  /** 8 characters of time, then 12 random ones (counted up within the same millisecond). */
  private static synchronized String pushKey() {
    long now = System.currentTimeMillis();
    boolean sameTime = now <= lastPushTime;
    if (sameTime) now = lastPushTime;
    lastPushTime = now;
    char[] key = new char[20];
    for (int i = 7; i >= 0; i--) {
      key[i] = PUSH_CHARS.charAt((int) (now % 64));
      now /= 64;
    }
    if (!sameTime) {
      for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
    } else {
      int i = 11;
      while (i >= 0 && lastRandom[i] == 63) {
        lastRandom[i] = 0;
        i--;
      }
      if (i >= 0) lastRandom[i]++;
    }
    for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
    return new String(key);
  }
}
