/*
 * Static read and write helpers over one SharedPreferences file, named after the app package plus
 * "_preferences_v1". The file is looked up again through the application instance on every call.
 * Writes use commit, so they block until stored and report whether they succeeded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.yun.YunApp;

public class PreferenceUtils {
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences();
        // Falls back to the caller's default when no preferences object is available.
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }

    private static Context getContext() {
        return YunApp.getInstance();
    }

    private static SharedPreferences getPreferences() {
        Context context = getContext();
        // MODE_MULTI_PROCESS asks the framework to reload the file when another process has
        // changed it.
        return context.getSharedPreferences(getContext().getPackageName() + "_preferences_v1", Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // An absent key gives null, not an empty string.
            return preferences.getString(key, null);
        }
        return null;
    }

    public static boolean remove(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            // commit writes synchronously and returns whether the change was persisted; the method
            // returns false without writing when no preferences are available.
            return edit.commit();
        }
        return false;
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(key, value);
            return edit.commit();
        }
        return false;
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(key, value);
            return edit.commit();
        }
        return false;
    }

    public static boolean putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        // A null or empty key writes nothing and returns false. Per Android, a null value passed
        // to putString acts like removing the key.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            return edit.commit();
        }
        return false;
    }
}
