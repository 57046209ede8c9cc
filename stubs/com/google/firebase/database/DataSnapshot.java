// Stand-in for com.google.firebase.database.DataSnapshot; not the real Firebase SDK.
// An unchanging copy of the value at one location when it was read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

  private final DatabaseReference reference;
  private final Object value;

  DataSnapshot(DatabaseReference reference, Object value) {
    this.reference = reference;
    this.value = value;
  }

  /** The snapshot of a location below this one (the path may hold several parts). */
  public DataSnapshot child(String path) {
    Object current = value;
    for (String segment : FirebaseDatabase.split(path)) {
      current = current instanceof Map ? ((Map<?, ?>) current).get(segment) : null;
    }
    return new DataSnapshot(reference.child(path), current);
  }

  public boolean hasChild(String path) {
    return child(path).exists();
  }

  public boolean exists() {
    return value != null;
  }

  /** The direct children, in key order. */
  public Iterable<DataSnapshot> getChildren() {
    List<DataSnapshot> children = new ArrayList<>();
    if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        children.add(new DataSnapshot(reference.child((String) entry.getKey()), entry.getValue()));
      }
    }
    return children;
  }

  public String getKey() {
    return reference.getKey();
  }

  /**
   * The value as plain Java: String, Long, Double, Boolean, Map of String to values, or a List when
   * the keys are exactly 0..n-1; null when nothing is here.
   */
  public Object getValue() {
    return ValueMapper.toPlain(value);
  }

  /** The value converted to the class: a plain type, or an object filled through its properties. */
  public <T> T getValue(Class<T> valueType) {
    return ValueMapper.toClass(ValueMapper.toPlain(value), valueType);
  }

  @Override
  public String toString() {
    return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
  }
}
