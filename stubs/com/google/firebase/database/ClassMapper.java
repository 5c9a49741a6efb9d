/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): turns the app's values
 * into tree values and back. Beans map through public fields and getters/setters; a property's
 * name is the field's name, or the accessor's name without get/is/set and with its leading capitals
 * lowered (getTotalCoins is "totalCoins"); an accessor that names a public field in other case
 * (getCat_ID and the field Cat_ID) is that field's property.
 */
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassMapper {
    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new HashMap<>();

    private ClassMapper() {
    }

    /** A Java value as a tree value: null, String, Long, Double, Boolean or a non-empty sorted map. */
    static Object toTree(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        // An enum is written as its toString(), unlike the Firebase SDK, which writes the
        // constant's name().
        if (v instanceof Character || v instanceof Enum) return v.toString();
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.0e15 ? (Object) (long) d : (Object) d;
        }
        if (v instanceof Number) return ((Number) v).longValue();
        Map<String, Object> map = FirebaseDatabase.newMap();
        if (v instanceof Map) {
            // Any key is turned into a string here; the Firebase SDK rejects maps whose keys are
            // not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putTree(map, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection) {
            // Any collection is written as an index-keyed map; the Firebase SDK accepts only lists
            // and throws for other collections.
            int i = 0;
            for (Object item : (Collection<?>) v) putTree(map, String.valueOf(i++), item);
        } else if (v.getClass().isArray()) {
            // Arrays are written like lists here, unlike the Firebase SDK, which throws when
            // serializing an array.
            for (int i = 0; i < Array.getLength(v); i++) putTree(map, String.valueOf(i), Array.get(v, i));
        } else {
            for (Property p : properties(v.getClass()).values()) putTree(map, p.name, p.get(v));
        }
        return map.isEmpty() ? null : map;
    }

    private static void putTree(Map<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) map.put(key, tree);
    }

    /** A tree value as plain Java: maps whose keys are 0..n-1 become lists. */
    static Object toPlain(Object tree) {
        if (!(tree instanceof Map)) return tree;
        Map<?, ?> map = (Map<?, ?>) tree;
        boolean list = true;
        int i = 0;
        for (Object key : map.keySet()) list &= key.equals(String.valueOf(i++));
        if (list) {
            List<Object> out = new ArrayList<>();
            for (Object value : map.values()) out.add(toPlain(value));
            return out;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), toPlain(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object tree, Class<T> type) {
        return (T) convert(tree, type);
    }

    private static Object convert(Object tree, Type type) {
        if (tree == null) return null;
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (raw == Object.class) return toPlain(tree);
        if (raw == String.class) return expect(tree, String.class, raw);
        if (raw == Boolean.class || raw == boolean.class) return expect(tree, Boolean.class, raw);
        if (Number.class.isAssignableFrom(box(raw))) return number((Number) expect(tree, Number.class, raw), box(raw));
        if (raw.isEnum()) return enumValue(raw, (String) expect(tree, String.class, raw));
        Map<?, ?> map = (Map<?, ?>) expect(tree, Map.class, raw);
        if (Map.class.isAssignableFrom(raw)) {
            Map<Object, Object> out = raw.isInterface() ? new LinkedHashMap<>() : (Map<Object, Object>) newInstance(raw);
            for (Map.Entry<?, ?> e : map.entrySet()) out.put(e.getKey(), convert(e.getValue(), typeArgument(type, 1)));
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Collection<Object> out = raw.isInterface() ? new ArrayList<>() : (Collection<Object>) newInstance(raw);
            for (Object value : map.values()) out.add(convert(value, typeArgument(type, 0)));
            return out;
        }
        Object bean = newInstance(raw);
        Map<String, Property> properties = properties(raw);
        for (Map.Entry<?, ?> e : map.entrySet()) {
            // Keys with no matching property are skipped without a word; the Firebase SDK logs a
            // warning for each.
            Property p = properties.get(e.getKey());
            if (p != null) p.set(bean, convert(e.getValue(), p.type()));
        }
        return bean;
    }

    private static Object expect(Object tree, Class<?> kind, Class<?> target) {
        if (!kind.isInstance(tree)) {
            throw new DatabaseException("Failed to convert value of type " + tree.getClass().getName() + " to " + target.getName());
        }
        return tree;
    }

    private static Object number(Number n, Class<?> target) {
        if (target == Double.class) return n.doubleValue();
        if (target == Float.class) return n.floatValue();
        if (n instanceof Double && n.doubleValue() != Math.rint(n.doubleValue())) {
            throw new DatabaseException("Failed to convert value " + n + " to " + target.getName());
        }
        // An out-of-range long is truncated here, unlike the Firebase SDK, which throws for values
        // outside the 32-bit range.
        if (target == Integer.class) return n.intValue();
        if (target == Short.class) return n.shortValue();
        if (target == Byte.class) return n.byteValue();
        return n.longValue();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return c == boolean.class ? Boolean.class : Character.class;
    }

    private static Type typeArgument(Type type, int i) {
        if (!(type instanceof ParameterizedType)) return Object.class;
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        return i < args.length ? args[i] : Object.class;
    }

    private static Object newInstance(Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        }
    }

    private static synchronized Map<String, Property> properties(Class<?> c) {
        Map<String, Property> found = PROPERTIES.get(c);
        if (found != null) return found;
        found = new LinkedHashMap<>();
        // Annotations such as Exclude and PropertyName are not read here, unlike the Firebase SDK.
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            property(found, f.getName()).field = f;
        }
        for (Method m : c.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) continue;
            String n = m.getName();
            int params = m.getParameterTypes().length;
            if (params == 0 && n.startsWith("get") && n.length() > 3 && m.getReturnType() != void.class) {
                property(found, lowerLeadingCapitals(n.substring(3))).getter = m;
            } else if (params == 0 && n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class) {
                property(found, lowerLeadingCapitals(n.substring(2))).getter = m;
            } else if (params == 1 && n.startsWith("set") && n.length() > 3) {
                property(found, lowerLeadingCapitals(n.substring(3))).setter = m;
            }
        }
        PROPERTIES.put(c, found);
        return found;
    }

    private static Property property(Map<String, Property> found, String name) {
        // Names differing only in case merge into one property here; the Firebase SDK throws on
        // such conflicts.
        for (Property p : found.values()) if (p.name.equalsIgnoreCase(name)) return p;
        Property p = new Property(name);
        found.put(name, p);
        return p;
    }

    private static String lowerLeadingCapitals(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    private static final class Property {
        final String name;
        Field field;
        Method getter, setter;

        Property(String name) {
            this.name = name;
        }

        Type type() {
            return setter != null ? setter.getGenericParameterTypes()[0] : field != null ? field.getGenericType() : Object.class;
        }

        Object get(Object bean) {
            try {
                return getter != null ? getter.invoke(bean) : field != null ? field.get(bean) : null;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to read " + name + ": " + e);
            }
        }

        void set(Object bean, Object value) {
            if (value == null && (setter != null ? setter.getParameterTypes()[0] : field != null ? field.getType() : Object.class).isPrimitive()) return;
            try {
                if (setter != null) setter.invoke(bean, value);
                else if (field != null) field.set(bean, value);
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to set " + name + ": " + e);
            }
        }
    }
}
