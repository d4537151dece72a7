/*
 * Wraps the app's private preferences file, opened on the YunApp instance at each call. Reads
 * return the given default or null when a key is absent, and writes apply in the background.
 */
package cn.norvavio.yun.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.yun.YunApp;

/** The app's own key-value settings (session, profile, device id, protocol agreement). */
public class PrefsStore {
    private static final String NAME = "yun_prefs";

    private static SharedPreferences prefs() {
        // YunApp.getInstance() must already exist when any setting is read or written.
        return YunApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Null when absent.
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply() makes the value readable at once and writes it to disk later.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        // Reading a key stored with a different type throws ClassCastException.
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        // Removing an absent key does nothing.
        prefs().edit().remove(key).apply();
    }
}
