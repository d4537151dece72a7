// Stand-in for com.tencent.mmkv.MMKV of Tencent MMKV 1.3.9 (its libmmkv.so ships for Android ABIs
// only and does not load on this JVM): one key-value store per id, kept in memory for the process;
// it is its own SharedPreferences and Editor, as MMKV is. Only the members the project calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1 << 0;
    public static final int MULTI_PROCESS_MODE = 1 << 1;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static final Map<String, MMKV> STORES = new ConcurrentHashMap<>();
    private static String rootDir;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static String initialize(Context context) {
        return initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", null, MMKVLogLevel.LevelInfo);
    }

    /**
     * Loader and log level are ignored; no native library loads and nothing is written under
     * rootDir.
     */
    public static String initialize(String rootDir, LibLoader loader, MMKVLogLevel logLevel) {
        MMKV.rootDir = rootDir;
        return rootDir;
    }

    /**
     * Empty: the handler is dropped, where MMKV calls it on errors and for logs.
     */
    public static void registerHandler(MMKVHandler handler) {
    }

    /**
     * Mode is ignored and stores live in memory only, unlike MMKV, which persists them and can
     * share one across processes.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return STORES.computeIfAbsent(mmapID, id -> new MMKV());
    }

    /**
     * Gives a copy of all entries, unlike MMKV, which throws UnsupportedOperationException here.
     */
    @Override public Map<String, ?> getAll() { return new HashMap<>(values); }
    @Override public String getString(String key, String def) { Object v = values.get(key); return v instanceof String ? (String) v : def; }
    @SuppressWarnings("unchecked")
    @Override public Set<String> getStringSet(String key, Set<String> def) { Object v = values.get(key); return v instanceof Set ? (Set<String>) v : def; }
    @Override public int getInt(String key, int def) { Object v = values.get(key); return v instanceof Integer ? (Integer) v : def; }
    @Override public long getLong(String key, long def) { Object v = values.get(key); return v instanceof Long ? (Long) v : def; }
    @Override public float getFloat(String key, float def) { Object v = values.get(key); return v instanceof Float ? (Float) v : def; }
    @Override public boolean getBoolean(String key, boolean def) { Object v = values.get(key); return v instanceof Boolean ? (Boolean) v : def; }
    @Override public boolean contains(String key) { return values.containsKey(key); }
    @Override public Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { throw new UnsupportedOperationException("Not implement in MMKV"); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { throw new UnsupportedOperationException("Not implement in MMKV"); }

    private Editor put(String key, Object value) {
        if (value == null) values.remove(key); else values.put(key, value);
        return this;
    }

    @Override public Editor putString(String key, String value) { return put(key, value); }
    @Override public Editor putStringSet(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }
    @Override public Editor putInt(String key, int value) { return put(key, value); }
    @Override public Editor putLong(String key, long value) { return put(key, value); }
    @Override public Editor putFloat(String key, float value) { return put(key, value); }
    @Override public Editor putBoolean(String key, boolean value) { return put(key, value); }
    @Override public Editor remove(String key) { return put(key, null); }
    @Override public Editor clear() { values.clear(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
