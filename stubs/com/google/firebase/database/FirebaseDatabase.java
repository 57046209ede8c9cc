// Stand-in for com.google.firebase.database.FirebaseDatabase (Realtime Database); not the real
// Firebase SDK. One in-memory tree per process, nothing seeded. Values are kept the way the
// Realtime Database keeps them: nodes are maps ordered by key (integer keys first), leaves are
// String, Long, Double or Boolean, and empty nodes do not exist. Value listeners hear every change
// of the value at their path and are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

  private static FirebaseDatabase instance;

  /** Key order of the Realtime Database: integer keys first, by value, then the others by text. */
  static final Comparator<String> KEY_ORDER = (a, b) -> {
    Long la = asIndex(a);
    Long lb = asIndex(b);
    if (la != null && lb != null) return la.compareTo(lb);
    if (la != null) return -1;
    if (lb != null) return 1;
    return a.compareTo(b);
  };

  private final Object lock = new Object();
  private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
  private final List<Registration> registrations = new ArrayList<>();

  private FirebaseDatabase() {
  }

  public static synchronized FirebaseDatabase getInstance() {
    if (instance == null) instance = new FirebaseDatabase();
    return instance;
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(this, split(path));
  }

  /** Stand-in only (for tests): empties the tree and drops every listener. */
  public void resetStandIn() {
    synchronized (lock) {
      root = new TreeMap<>(KEY_ORDER);
      for (Registration registration : registrations) registration.active = false;
      registrations.clear();
    }
  }

  // ---- paths ----

  static List<String> split(String path) {
    List<String> segments = new ArrayList<>();
    if (path == null) return segments;
    for (String segment : path.split("/")) {
      if (!segment.isEmpty()) segments.add(segment);
    }
    return segments;
  }

  static Long asIndex(String key) {
    if (key.isEmpty() || key.length() > 10) return null;
    for (int i = 0; i < key.length(); i++) {
      char c = key.charAt(i);
      if (c < '0' || c > '9') {
        if (!(i == 0 && c == '-' && key.length() > 1)) return null;
      }
    }
    if (key.length() > 1 && (key.startsWith("0") || key.startsWith("-0"))) return null;
    return Long.parseLong(key);
  }

  private static boolean related(List<String> a, List<String> b) {
    int n = Math.min(a.size(), b.size());
    return a.subList(0, n).equals(b.subList(0, n));
  }

  // ---- reading ----

  /** A deep copy of the value at the path (null when nothing is there). */
  Object read(List<String> path) {
    synchronized (lock) {
      return copy(valueAt(root, path));
    }
  }

  private static Object valueAt(Object node, List<String> path) {
    Object current = node;
    for (String segment : path) {
      if (!(current instanceof Map)) return null;
      current = ((Map<?, ?>) current).get(segment);
    }
    return current;
  }

  @SuppressWarnings("unchecked")
  static Object copy(Object value) {
    if (!(value instanceof Map)) return value;
    TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
    for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
      copy.put(entry.getKey(), copy(entry.getValue()));
    }
    return copy;
  }

  /** The value a query sees: the node, or only its last children when the query is limited. */
  @SuppressWarnings("unchecked")
  static Object limit(Object value, int limitToLast) {
    if (limitToLast < 0 || !(value instanceof Map)) return value;
    TreeMap<String, Object> node = (TreeMap<String, Object>) value;
    TreeMap<String, Object> last = new TreeMap<>(KEY_ORDER);
    for (String key : node.descendingKeySet()) {
      if (last.size() >= limitToLast) break;
      last.put(key, node.get(key));
    }
    return last.isEmpty() ? null : last;
  }

  // ---- writing ----

  /** Writes each (path, value) pair (null value = remove), then tells the listeners that changed. */
  void write(Map<List<String>, Object> writes) {
    List<Runnable> notifications = new ArrayList<>();
    synchronized (lock) {
      List<Registration> touched = new ArrayList<>();
      List<Object> before = new ArrayList<>();
      for (Registration registration : registrations) {
        for (List<String> path : writes.keySet()) {
          if (related(path, registration.query.path)) {
            touched.add(registration);
            before.add(limit(valueAt(root, registration.query.path), registration.query.limitToLast));
            break;
          }
        }
      }
      for (Map.Entry<List<String>, Object> entry : writes.entrySet()) {
        put(entry.getKey(), ValueMapper.toTree(entry.getValue()));
      }
      for (int i = 0; i < touched.size(); i++) {
        Registration registration = touched.get(i);
        Object after = limit(valueAt(root, registration.query.path), registration.query.limitToLast);
        if (!Objects.equals(before.get(i), after)) {
          DataSnapshot snapshot = new DataSnapshot(registration.query.reference(), copy(after));
          notifications.add(() -> {
            if (registration.active) registration.listener.onDataChange(snapshot);
          });
        }
      }
    }
    for (Runnable notification : notifications) onMainThread(notification);
  }

  @SuppressWarnings("unchecked")
  private void put(List<String> path, Object value) {
    if (path.isEmpty()) {
      root = value instanceof Map ? (TreeMap<String, Object>) value : new TreeMap<>(KEY_ORDER);
      return;
    }
    // Walk down, making nodes where there are none (a leaf on the way becomes a node)
    List<TreeMap<String, Object>> parents = new ArrayList<>();
    TreeMap<String, Object> node = root;
    for (int i = 0; i < path.size() - 1; i++) {
      parents.add(node);
      Object next = node.get(path.get(i));
      if (!(next instanceof TreeMap)) {
        if (value == null) return; // nothing to remove
        next = new TreeMap<String, Object>(KEY_ORDER);
        node.put(path.get(i), next);
      }
      node = (TreeMap<String, Object>) next;
    }
    String last = path.get(path.size() - 1);
    if (value == null) node.remove(last);
    else node.put(last, value);
    // Empty nodes do not exist: prune them upwards
    for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
      TreeMap<String, Object> parent = parents.get(i);
      parent.remove(path.get(i));
      node = parent;
    }
  }

  // ---- listeners ----

  void addListener(Query query, ValueEventListener listener, boolean continuous) {
    Registration registration = new Registration(query, listener);
    DataSnapshot snapshot;
    synchronized (lock) {
      if (continuous) registrations.add(registration);
      snapshot = new DataSnapshot(query.reference(),
          copy(limit(valueAt(root, query.path), query.limitToLast)));
    }
    onMainThread(() -> {
      if (registration.active) {
        if (!continuous) registration.active = false;
        listener.onDataChange(snapshot);
      }
    });
  }

  void removeListener(Query query, ValueEventListener listener) {
    synchronized (lock) {
      for (Registration registration : new ArrayList<>(registrations)) {
        if (registration.listener == listener && registration.query.path.equals(query.path)) {
          registration.active = false;
          registrations.remove(registration);
        }
      }
    }
  }

  /** Runs at once when already on the main thread, else posts to it. */
  static void onMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
    else new Handler(Looper.getMainLooper()).post(runnable);
  }

  private static final class Registration {
    final Query query;
    final ValueEventListener listener;
    volatile boolean active = true;

    Registration(Query query, ValueEventListener listener) {
      this.query = query;
      this.listener = listener;
    }
  }

  static List<String> child(List<String> path, String childPath) {
    List<String> result = new ArrayList<>(path);
    result.addAll(split(childPath));
    return Collections.unmodifiableList(result);
  }
}
