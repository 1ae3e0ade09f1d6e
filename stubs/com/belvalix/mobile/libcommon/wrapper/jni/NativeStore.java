/*
 * Stand-in for the native memory behind the SWIG structs of the missing sip/dclient/rtspc .so
 * libraries: a thread-safe store of one field map per non-zero handle, used by the pure-Java
 * sipJNI, dclientJNI and rtspcJNI stand-ins.
 */
package com.belvalix.mobile.libcommon.wrapper.jni;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeStore {
    /** An embedded struct field: the stable handle of the child struct. */
    private static final class Child {
        final long handle;

        Child(long handle) {
            this.handle = handle;
        }
    }

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x10000L);
    private static final Map<Long, Map<String, Object>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Long, Object> DIRECTORS = new ConcurrentHashMap<>();

    private NativeStore() {
    }

    /** A new zeroed struct; the handle is unique and never 0. */
    public static long alloc() {
        long handle = NEXT_HANDLE.getAndIncrement();
        FIELDS.put(handle, new ConcurrentHashMap<String, Object>());
        return handle;
    }

    /** Frees a struct and the structs embedded in it; unknown handles are ignored. */
    public static void free(long handle) {
        DIRECTORS.remove(handle);
        Map<String, Object> fields = FIELDS.remove(handle);
        if (fields == null) {
            return;
        }
        for (Object value : fields.values()) {
            if (value instanceof Child) {
                free(((Child) value).handle);
            }
        }
    }

    public static boolean exists(long handle) {
        return handle != 0 && FIELDS.containsKey(handle);
    }

    /** Records the Java object a director handle belongs to. */
    public static void connect(long handle, Object javaObject) {
        if (handle != 0 && javaObject != null) {
            DIRECTORS.put(handle, javaObject);
        }
    }

    public static Object director(long handle) {
        return DIRECTORS.get(handle);
    }

    private static Object value(long handle, String field) {
        Map<String, Object> fields = FIELDS.get(handle);
        return fields == null ? null : fields.get(field);
    }

    private static void put(long handle, String field, Object value) {
        Map<String, Object> fields = FIELDS.get(handle);
        if (fields == null) {
            return;
        }
        if (value == null) {
            fields.remove(field);
        } else {
            fields.put(field, value);
        }
    }

    public static int getInt(long handle, String field) {
        Object v = value(handle, field);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public static void setInt(long handle, String field, int value) {
        put(handle, field, value);
    }

    public static long getLong(long handle, String field) {
        Object v = value(handle, field);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public static void setLong(long handle, String field, long value) {
        put(handle, field, value);
    }

    public static double getDouble(long handle, String field) {
        Object v = value(handle, field);
        return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
    }

    public static void setDouble(long handle, String field, double value) {
        put(handle, field, value);
    }

    /** A char array of a live struct reads as "" until set; an unknown handle gives null. */
    public static String getString(long handle, String field) {
        Map<String, Object> fields = FIELDS.get(handle);
        if (fields == null) {
            return null;
        }
        Object v = fields.get(field);
        return v instanceof String ? (String) v : "";
    }

    public static void setString(long handle, String field, String value) {
        put(handle, field, value);
    }

    public static Object getObject(long handle, String field) {
        Object v = value(handle, field);
        return v instanceof Child ? null : v;
    }

    public static void setObject(long handle, String field, Object value) {
        put(handle, field, value);
    }

    /** The stable handle of an embedded struct field, created on first use; 0 for an unknown parent. */
    public static long getStruct(long handle, String field) {
        Map<String, Object> fields = FIELDS.get(handle);
        if (fields == null) {
            return 0L;
        }
        synchronized (fields) {
            Object v = fields.get(field);
            if (v instanceof Child && FIELDS.containsKey(((Child) v).handle)) {
                return ((Child) v).handle;
            }
            long child = alloc();
            fields.put(field, new Child(child));
            return child;
        }
    }

    /** Struct assignment: the embedded field becomes a copy of the source struct. */
    public static void setStruct(long handle, String field, long source) {
        if (!exists(handle) || !exists(source)) {
            return;
        }
        long child = getStruct(handle, field);
        if (child != source) {
            copy(child, source);
        }
    }

    /** Copies every field of source into target (deep for embedded structs), like a C struct copy. */
    public static void copy(long target, long source) {
        Map<String, Object> dst = FIELDS.get(target);
        Map<String, Object> src = FIELDS.get(source);
        if (dst == null || src == null || target == source) {
            return;
        }
        List<String> keys = new ArrayList<>(dst.keySet());
        for (String key : keys) {
            Object old = dst.get(key);
            if (old instanceof Child) {
                if (!(src.get(key) instanceof Child)) {
                    // the source's field is still zero: zero ours as well
                    clear(((Child) old).handle);
                }
            } else if (!src.containsKey(key)) {
                dst.remove(key);
            }
        }
        for (Map.Entry<String, Object> entry : src.entrySet()) {
            Object v = entry.getValue();
            if (v instanceof Child) {
                copy(getStruct(target, entry.getKey()), ((Child) v).handle);
            } else {
                dst.put(entry.getKey(), v);
            }
        }
    }

    private static void clear(long handle) {
        Map<String, Object> fields = FIELDS.get(handle);
        if (fields == null) {
            return;
        }
        List<String> keys = new ArrayList<>(fields.keySet());
        for (String key : keys) {
            Object v = fields.get(key);
            if (v instanceof Child) {
                clear(((Child) v).handle);
            } else {
                fields.remove(key);
            }
        }
    }
}
