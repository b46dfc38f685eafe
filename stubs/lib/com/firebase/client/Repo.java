// Part of the stand-in for the legacy Firebase Android client (com.firebase:firebase-client-android):
// the process-wide in-memory tree behind every Firebase reference, and the listeners on it. Stored
// values are String, Boolean, Long, Double, or an unmodified TreeMap of child names; a write copies
// the maps along its path, so a snapshot never changes. After each write every listener is brought
// up to date synchronously, on the writing thread.
package com.firebase.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs every listener on the calling thread. Adding a listener fires its first event before the
 * add call returns, and a write fires every affected listener before setValue returns; the real
 * Firebase client instead reports events later, on the Android main thread. Code that depends on
 * that delay, or on the UI thread, behaves differently here.
 */
final class Repo {
    private static final String INFO = ".info";
    private static final TreeMap<String, Object> info = new TreeMap<String, Object>();
    private static Object root = null;
    private static final List<Registration> registrations = new ArrayList<Registration>();

    static {
        info.put("connected", Boolean.TRUE);
    }

    private Repo() {
    }

    static synchronized void set(List<String> path, Object value) {
        if (!path.isEmpty() && path.get(0).equals(INFO)) {
            return;
        }
        root = with(root, path, 0, toStored(value));
        for (Registration registration : new ArrayList<Registration>(registrations)) {
            if (registrations.contains(registration)) {
                registration.update();
            }
        }
    }

    static synchronized void addValueListener(List<String> path, int limit, ValueEventListener listener) {
        Registration registration = new ValueRegistration(path, limit, listener);
        registrations.add(registration);
        registration.update();
    }

    static synchronized void addChildListener(List<String> path, int limit, ChildEventListener listener) {
        Registration registration = new ChildRegistration(path, limit, listener);
        registrations.add(registration);
        registration.update();
    }

    static synchronized void removeListener(List<String> path, Object listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                it.remove();
            }
        }
    }

    private static Object valueAt(List<String> path) {
        Object node = root;
        int start = 0;
        if (!path.isEmpty() && path.get(0).equals(INFO)) {
            node = info;
            start = 1;
        }
        for (int i = start; i < path.size() && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
        }
        return node;
    }

    /**
     * The children a query sees: all of them, or the latest {@code limit} by key.
     */
    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> childrenAt(List<String> path, int limit) {
        Object node = valueAt(path);
        TreeMap<String, Object> children = node instanceof Map
                ? new TreeMap<String, Object>((Map<String, Object>) node) : new TreeMap<String, Object>();
        if (limit > 0) {
            while (children.size() > limit) {
                children.pollFirstEntry();
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int index, Object stored) {
        if (index == path.size()) {
            return stored;
        }
        TreeMap<String, Object> copy = node instanceof Map
                ? new TreeMap<String, Object>((Map<String, Object>) node) : new TreeMap<String, Object>();
        String key = path.get(index);
        Object child = with(copy.get(key), path, index + 1, stored);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static List<String> childPath(List<String> path, String key) {
        List<String> result = new ArrayList<String>(path);
        result.add(key);
        return result;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---- writing: Java values to the stored form ----

    static Object toStored(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putStored(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                putStored(map, String.valueOf(i++), item);
            }
        } else if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            for (int i = 0; i < items.length; i++) {
                putStored(map, String.valueOf(i), items[i]);
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    String property = propertyOf(method);
                    if (property != null) {
                        putStored(map, property, method.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        putStored(map, field.getName(), field.get(value));
                    }
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Failed to parse to map: " + value.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putStored(TreeMap<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    private static String propertyOf(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    // ---- reading: the stored form to Java values ----

    /**
     * A copy the caller may keep and change: maps become HashMaps.
     */
    static Object plainCopy(Object stored) {
        if (stored instanceof Map) {
            HashMap<String, Object> copy = new HashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) stored).entrySet()) {
                copy.put((String) entry.getKey(), plainCopy(entry.getValue()));
            }
            return copy;
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object stored, Class<T> type) {
        if (stored == null) {
            return null;
        }
        Class<?> target = boxed(type);
        if (target == Object.class) {
            return (T) plainCopy(stored);
        }
        if (stored instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) stored;
            if (Map.class.isAssignableFrom(target)) {
                return (T) plainCopy(stored);
            }
            if (target == List.class || target == Collection.class || target == ArrayList.class) {
                List<Object> list = new ArrayList<Object>();
                for (String key : numericOrder(map.keySet())) {
                    list.add(plainCopy(map.get(key)));
                }
                return (T) list;
            }
            return (T) toObject(map, target);
        }
        if (target.isInstance(stored)) {
            return (T) stored;
        }
        if (stored instanceof Number) {
            Number number = (Number) stored;
            if (target == Integer.class) return (T) Integer.valueOf(number.intValue());
            if (target == Long.class) return (T) Long.valueOf(number.longValue());
            if (target == Double.class) return (T) Double.valueOf(number.doubleValue());
            if (target == Float.class) return (T) Float.valueOf(number.floatValue());
            if (target == Short.class) return (T) Short.valueOf(number.shortValue());
            if (target == Byte.class) return (T) Byte.valueOf(number.byteValue());
        }
        if (stored instanceof String && target.isEnum()) {
            return (T) Enum.valueOf((Class<Enum>) target, (String) stored);
        }
        throw new IllegalArgumentException("Failed to bounce to type " + type.getName() + ": " + stored);
    }

    private static Object toObject(Map<String, Object> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Method setter = setterOf(type, key);
                if (setter != null) {
                    setter.invoke(object, convert(entry.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = fieldOf(type, key);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(object, convert(entry.getValue(), field.getType()));
                }
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Failed to bounce to type " + type.getName() + ": no no-arg constructor", e);
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to bounce to type " + type.getName(), e);
        }
    }

    private static Method setterOf(Class<?> type, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Field fieldOf(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static List<String> numericOrder(Collection<String> keys) {
        List<String> ordered = new ArrayList<String>(keys);
        java.util.Collections.sort(ordered, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                try {
                    return Long.compare(Long.parseLong(a), Long.parseLong(b));
                } catch (NumberFormatException e) {
                    return a.compareTo(b);
                }
            }
        });
        return ordered;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    // ---- listeners ----

    private abstract static class Registration {
        final List<String> path;
        final int limit;
        final Object listener;

        Registration(List<String> path, int limit, Object listener) {
            this.path = path;
            this.limit = limit;
            this.listener = listener;
        }

        boolean active() {
            return registrations.contains(this);
        }

        /**
         * Brings the listener up to date with the tree, firing what changed since its last call.
         */
        abstract void update();
    }

    private static final class ValueRegistration extends Registration {
        private boolean delivered;
        private Object last;

        ValueRegistration(List<String> path, int limit, ValueEventListener listener) {
            super(path, limit, listener);
        }

        @Override
        void update() {
            Object now = valueAt(path);
            if (limit > 0 && now instanceof Map) {
                TreeMap<String, Object> children = childrenAt(path, limit);
                now = children.isEmpty() ? null : children;
            }
            if (delivered && same(now, last)) {
                return;
            }
            delivered = true;
            last = now;
            ((ValueEventListener) listener).onDataChange(new DataSnapshot(path, now));
        }
    }

    /**
     * Only added, changed and removed events are fired here; onChildMoved never is, because
     * children are ordered by key alone. The real client fires onChildMoved when a change to a
     * child's priority or sort value moves it.
     */
    private static final class ChildRegistration extends Registration {
        private TreeMap<String, Object> last = new TreeMap<String, Object>();

        ChildRegistration(List<String> path, int limit, ChildEventListener listener) {
            super(path, limit, listener);
        }

        @Override
        void update() {
            ChildEventListener childListener = (ChildEventListener) listener;
            TreeMap<String, Object> before = last;
            TreeMap<String, Object> now = childrenAt(path, limit);
            last = now;
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!now.containsKey(entry.getKey()) && active()) {
                    childListener.onChildRemoved(new DataSnapshot(childPath(path, entry.getKey()), entry.getValue()));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                String key = entry.getKey();
                if (!before.containsKey(key)) {
                    if (active()) {
                        childListener.onChildAdded(new DataSnapshot(childPath(path, key), entry.getValue()), previous);
                    }
                } else if (!same(before.get(key), entry.getValue())) {
                    if (active()) {
                        childListener.onChildChanged(new DataSnapshot(childPath(path, key), entry.getValue()), previous);
                    }
                }
                previous = key;
            }
        }
    }
}
