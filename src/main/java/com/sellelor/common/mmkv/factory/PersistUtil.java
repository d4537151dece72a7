/*
 * init opens a private SharedPreferences file by name and makes it the singleton; getInstance
 * falls back to the default file of the last known context. Getters read the current file. Each
 * put or remove is written with apply, so it is visible in memory at once and saved to disk later.
 */
package com.sellelor.common.mmkv.factory;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key-value store of the user's settings, one named file per configuration (the default one or the
 * name Domain.init gives). Objects are kept as JSON.
 */
public class PersistUtil {
    private static final String DEFAULT_NAME = "gnet_persist";
    /**
     * Volatile so a thread reading getInstance sees the store most recently set by init.
     */
    private static volatile PersistUtil instance;
    private static Context appContext;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private PersistUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * Each call replaces the singleton, so stores fetched earlier keep pointing at the previous
     * file.
     */
    public static synchronized void init(Application application, String name) {
        appContext = application;
        instance = new PersistUtil(application.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static void initDefault(Context context) {
        init((Application) context.getApplicationContext(), DEFAULT_NAME);
    }

    /** Before init, the default store of the context last given; throws if there was none. */
    public static PersistUtil getInstance() {
        if (instance == null) {
            if (appContext == null) throw new IllegalStateException("PersistUtil is not initialised");
            initDefault(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, just as getBoolean(key) reads false.
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = sp.getString(key, null);
        // Stored text that is not valid JSON for cls makes Gson throw here.
        return json == null ? null : gson.fromJson(json, cls);
    }

    public void putObject(String key, Object value) {
        // Putting a null string removes the key in SharedPreferences, so a null object later reads
        // back as null from getObject.
        sp.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public void removeKeyAndValue(String key) {
        sp.edit().remove(key).apply();
    }
}
