package me.dalriria.garvaRo.storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings held in memory by config key. Values of any type are kept; read back as a boolean, a
 * missing key or a value that is not a boolean gives false.
 */
public class MultiTypeMap {
    // read by async tasks while the main thread reloads the settings
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null, so a null key or value throws NullPointerException.
     */
    public void put(String key, Object value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        // Only a stored Boolean.TRUE gives true. A string "true" gives false.
        return values.get(key) instanceof Boolean value && value;
    }
}
