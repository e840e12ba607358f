package com.solrelix.boost.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Values that one screen hands to the next while the app runs, kept in memory by key.
 */
public class KeyValueStore {

    private static final Map<Object, Object> sValues = new HashMap<>();

    public static synchronized void put(Object key, Object value) {
        sValues.put(key, value);
    }

    public static synchronized Object get(Object key) {
        return sValues.get(key);
    }

    public static synchronized boolean getFlag(Object key) {
        return Boolean.TRUE.equals(sValues.get(key));
    }
}
