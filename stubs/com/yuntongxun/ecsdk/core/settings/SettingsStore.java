// Stand-in for the IM SDK's settings store (the SDK is not served): values by numeric key, kept in
// memory.
package com.yuntongxun.ecsdk.core.settings;

import java.util.HashMap;

public class SettingsStore {

    private static final SettingsStore instance = new SettingsStore();

    private final HashMap<Integer, Object> values = new HashMap<Integer, Object>();

    public static SettingsStore getInstance() {
        return instance;
    }

    public synchronized Object get(int key) {
        return values.get(key);
    }

    public synchronized void set(int key, Object value) {
        values.put(key, value);
    }
}
