/*
 * Wraps one private SharedPreferences file in typed getters and setters. Each method resolves the
 * file through prefs, which goes through the application context, so any caller context reaches
 * the same file. A null context yields no file: getters return their default and set* and remove
 * return false. set* and remove return the commit result.
 */
package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the meeting modules in one private preferences file. set* write at once
 * (commit); apply* write in the background. A null context reads the default and writes nothing.
 * A missing string reads as "" (the Kotlin callers take it as a non-null String).
 */
public class SharedPrefsUtils {

    /**
     * Changing this name points every read at a new, empty file, and values stored under the old
     * name are no longer read.
     */
    private static final String NAME = "meeting_base_prefs";

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key) {
        SharedPreferences p = prefs(context);
        return p == null ? "" : p.getString(key, "");
    }

    public static boolean setStringPreference(Context context, String key, String value) {
        SharedPreferences p = prefs(context);
        // commit blocks the calling thread until the write finishes; the apply variants return at
        // once and report nothing.
        return p != null && p.edit().putString(key, value).commit();
    }

    public static void applyStringPreference(Context context, String key, String value) {
        SharedPreferences p = prefs(context);
        if (p != null) p.edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        SharedPreferences p = prefs(context);
        return p == null ? defaultValue : p.getBoolean(key, defaultValue);
    }

    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences p = prefs(context);
        return p != null && p.edit().putBoolean(key, value).commit();
    }

    public static void applyBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences p = prefs(context);
        if (p != null) p.edit().putBoolean(key, value).apply();
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        SharedPreferences p = prefs(context);
        // Like the other typed getters, this throws ClassCastException when the key holds a value
        // of another type.
        return p == null ? defaultValue : p.getInt(key, defaultValue);
    }

    public static boolean setIntegerPreference(Context context, String key, int value) {
        SharedPreferences p = prefs(context);
        return p != null && p.edit().putInt(key, value).commit();
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        SharedPreferences p = prefs(context);
        return p == null ? defaultValue : p.getLong(key, defaultValue);
    }

    public static boolean setLongPreference(Context context, String key, long value) {
        SharedPreferences p = prefs(context);
        return p != null && p.edit().putLong(key, value).commit();
    }

    public static boolean remove(Context context, String key) {
        SharedPreferences p = prefs(context);
        // Returns false only for a null context or a failed commit.
        return p != null && p.edit().remove(key).commit();
    }
}
