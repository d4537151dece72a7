package dnscache;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether storage statistics are collected, and the per-store numbers (percent shares by store
 * name) the server hands down. Off and empty until set.
 */
public final class StoreStatConfig {
    private static final StoreStatConfig INSTANCE = new StoreStatConfig();
    private volatile boolean enabled;
    private final Map<String, Integer> values = new HashMap<>();

    public static StoreStatConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized int getInt(String key) {
        Integer v = values.get(key);
        return v == null ? 0 : v;
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
    }
}
