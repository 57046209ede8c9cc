// Part of the stand-in for the Realtime Database (com.google.firebase.database); not the real
// Firebase SDK. Turns app values into tree values and back.
//
// Objects are written through their public getters (getX / isX give the property "x"; a leading
// run of capitals is lower-cased, so getLockID gives "lockID", isValid gives "valid" and
// getSMSVerification gives "smsverification") and public fields. They are read back through a
// no-argument constructor, then for each key a setter of that property name, or a field of that
// exact name (private ones too) that belongs to a known property (the names compared without case).
// Keys with no such setter or field are ignored. Whole numbers come back as Long.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class ValueMapper {

  private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

  private ValueMapper() {
  }

  // ---- app value -> tree value ----

  /** null, String, Long, Double, Boolean, or a non-empty map ordered by key. */
  static Object toTree(Object value) {
    if (value == null) return null;
    if (value instanceof String || value instanceof Boolean) return value;
    if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
    if (value instanceof Number) return ((Number) value).longValue();
    if (value instanceof Character) return value.toString();
    if (value instanceof Enum) return ((Enum<?>) value).name();
    TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
    if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        // Real Firebase refuses to write maps whose keys are not strings; this stub turns any key
        // into text with String.valueOf instead.
        putChild(node, String.valueOf(entry.getKey()), entry.getValue());
      }
    } else if (value instanceof Collection) {
      int i = 0;
      for (Object item : (Collection<?>) value) putChild(node, String.valueOf(i++), item);
    } else if (value.getClass().isArray()) {
      // Real Firebase refuses to write arrays and asks for Lists; this stub writes them as lists,
      // keyed by index.
      for (int i = 0; i < Array.getLength(value); i++) putChild(node, String.valueOf(i), Array.get(value, i));
    } else {
      Bean bean = bean(value.getClass());
      try {
        for (Map.Entry<String, Method> getter : bean.getters.entrySet()) {
          putChild(node, getter.getKey(), getter.getValue().invoke(value));
        }
        for (Field field : bean.publicFields) {
          if (!bean.getters.containsKey(field.getName())) putChild(node, field.getName(), field.get(value));
        }
      } catch (ReflectiveOperationException e) {
        throw new DatabaseException("Failed to write " + value.getClass().getName(), e);
      }
    }
    return node.isEmpty() ? null : node;
  }

  private static void putChild(TreeMap<String, Object> node, String key, Object value) {
    Object child = toTree(value);
    if (child != null) node.put(key, child);
  }

  // ---- tree value -> plain Java value ----

  static Object toPlain(Object value) {
    if (!(value instanceof Map)) return value;
    Map<?, ?> node = (Map<?, ?>) value;
    boolean isList = true;
    int i = 0;
    for (Object key : node.keySet()) {
      if (!String.valueOf(i++).equals(key)) {
        isList = false;
        break;
      }
    }
    if (isList) {
      List<Object> list = new ArrayList<>();
      for (Object child : node.values()) list.add(toPlain(child));
      return list;
    }
    Map<String, Object> map = new LinkedHashMap<>();
    for (Map.Entry<?, ?> entry : node.entrySet()) map.put((String) entry.getKey(), toPlain(entry.getValue()));
    return map;
  }

  // ---- plain Java value -> app value ----

  @SuppressWarnings("unchecked")
  static <T> T toClass(Object plain, Class<T> type) {
    return (T) convert(plain, type);
  }

  private static Object convert(Object value, Type type) {
    if (value == null) return null;
    Class<?> raw = raw(type);
    if (raw == Object.class) return value;
    if (raw == String.class) {
      if (value instanceof String) return value;
      throw failed(value, raw);
    }
    if (raw == Boolean.class || raw == boolean.class) {
      if (value instanceof Boolean) return value;
      throw failed(value, raw);
    }
    if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
      if (!(value instanceof Number)) throw failed(value, raw);
      Number number = (Number) value;
      if (raw == Integer.class || raw == int.class) {
        if (number.doubleValue() != number.intValue()) throw failed(value, raw);
        return number.intValue();
      }
      if (raw == Long.class || raw == long.class) {
        if (number.doubleValue() != number.longValue()) throw failed(value, raw);
        return number.longValue();
      }
      if (raw == Double.class || raw == double.class) return number.doubleValue();
      if (raw == Float.class || raw == float.class) return number.floatValue();
      if (raw == Short.class || raw == short.class) return number.shortValue();
      if (raw == Byte.class || raw == byte.class) return number.byteValue();
      if (raw == Number.class) return number;
      throw failed(value, raw);
    }
    if (raw.isEnum()) {
      if (!(value instanceof String)) throw failed(value, raw);
      for (Object constant : raw.getEnumConstants()) {
        if (((Enum<?>) constant).name().equals(value)) return constant;
      }
      throw failed(value, raw);
    }
    if (Map.class.isAssignableFrom(raw)) {
      Type valueType = typeArgument(type, 1);
      Map<String, Object> map = new HashMap<>();
      if (value instanceof Map) {
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
          map.put((String) entry.getKey(), convert(entry.getValue(), valueType));
        }
      } else if (value instanceof List) {
        List<?> list = (List<?>) value;
        for (int i = 0; i < list.size(); i++) map.put(String.valueOf(i), convert(list.get(i), valueType));
      } else {
        throw failed(value, raw);
      }
      return map;
    }
    if (Collection.class.isAssignableFrom(raw)) {
      Type itemType = typeArgument(type, 0);
      Collection<?> items;
      if (value instanceof List) items = (List<?>) value;
      else if (value instanceof Map) items = ((Map<?, ?>) value).values();
      else throw failed(value, raw);
      // Real Firebase reads into Lists and Maps but refuses other collections such as Set; this
      // stub fills a HashSet for Set types and an ArrayList for any other collection.
      Collection<Object> result = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
      for (Object item : items) result.add(convert(item, itemType));
      return result;
    }
    if (!(value instanceof Map)) throw failed(value, raw);
    return fill(raw, (Map<?, ?>) value);
  }

  private static Object fill(Class<?> type, Map<?, ?> values) {
    Bean bean = bean(type);
    if (bean.constructor == null) {
      throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
    }
    try {
      Object object = bean.constructor.newInstance();
      for (Map.Entry<?, ?> entry : values.entrySet()) {
        String key = (String) entry.getKey();
        Method setter = bean.setters.get(key);
        if (setter != null) {
          Type parameter = setter.getGenericParameterTypes()[0];
          Object converted = convert(entry.getValue(), parameter);
          if (converted != null || !raw(parameter).isPrimitive()) setter.invoke(object, converted);
          continue;
        }
        Field field = bean.fields.get(key);
        if (field != null) {
          Object converted = convert(entry.getValue(), field.getGenericType());
          if (converted != null || !field.getType().isPrimitive()) field.set(object, converted);
        }
      }
      return object;
    } catch (ReflectiveOperationException e) {
      throw new DatabaseException("Failed to read " + type.getName(), e);
    }
  }

  private static DatabaseException failed(Object value, Class<?> type) {
    return new DatabaseException("Failed to convert a value of type " + value.getClass().getName()
        + " to " + type.getName());
  }

  private static Class<?> raw(Type type) {
    if (type instanceof Class) return (Class<?>) type;
    if (type instanceof ParameterizedType) return raw(((ParameterizedType) type).getRawType());
    if (type instanceof WildcardType) return raw(((WildcardType) type).getUpperBounds()[0]);
    return Object.class;
  }

  private static Type typeArgument(Type type, int index) {
    if (type instanceof ParameterizedType) {
      Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
      if (index < arguments.length) {
        Type argument = arguments[index];
        if (argument instanceof WildcardType) return ((WildcardType) argument).getUpperBounds()[0];
        return argument;
      }
    }
    return Object.class;
  }

  // ---- properties of a class ----

  private static Bean bean(Class<?> type) {
    return BEANS.computeIfAbsent(type, Bean::new);
  }

  static String propertyName(String methodName, int prefixLength) {
    char[] chars = methodName.substring(prefixLength).toCharArray();
    for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
      chars[i] = Character.toLowerCase(chars[i]);
    }
    return new String(chars);
  }

  /** Members the platform declares (Object, Parcelable, ...) are no properties of the app's classes. */
  private static boolean isPlatform(Class<?> type) {
    String name = type.getName();
    return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
        || name.startsWith("kotlin.");
  }

  private static final class Bean {
    final Map<String, Method> getters = new TreeMap<>();
    final Map<String, Method> setters = new HashMap<>();
    final List<Field> publicFields = new ArrayList<>();
    final Map<String, Field> fields = new HashMap<>();
    Constructor<?> constructor;

    Bean(Class<?> type) {
      Set<String> known = new HashSet<>();
      // The stub reads no annotations, so @Exclude and @PropertyName, which real Firebase honors
      // when choosing and naming properties, have no effect here.
      for (Method method : type.getMethods()) {
        if (Modifier.isStatic(method.getModifiers()) || isPlatform(method.getDeclaringClass())) continue;
        String name = method.getName();
        int parameters = method.getParameterCount();
        Class<?> result = method.getReturnType();
        if (parameters == 0 && name.startsWith("get") && name.length() > 3 && result != void.class) {
          getters.put(propertyName(name, 3), method);
        } else if (parameters == 0 && name.startsWith("is") && name.length() > 2
            && (result == boolean.class || result == Boolean.class)) {
          getters.put(propertyName(name, 2), method);
        } else if (parameters == 1 && name.startsWith("set") && name.length() > 3) {
          setters.put(propertyName(name, 3), method);
        }
      }
      for (Field field : type.getFields()) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
        publicFields.add(field);
        fields.put(field.getName(), field);
      }
      for (String name : getters.keySet()) known.add(name.toLowerCase(Locale.US));
      for (String name : setters.keySet()) known.add(name.toLowerCase(Locale.US));
      for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
        for (Field field : c.getDeclaredFields()) {
          int modifiers = field.getModifiers();
          if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
          if (fields.containsKey(field.getName())) continue;
          if (!known.contains(field.getName().toLowerCase(Locale.US))) continue;
          field.setAccessible(true);
          fields.put(field.getName(), field);
        }
      }
      try {
        constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
      } catch (NoSuchMethodException e) {
        constructor = null;
      }
    }
  }
}
