package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.yun.YunApp;

/**
 * Static access to one app-wide preferences file named after the package plus "_preferences_v1".
 * Every write uses commit(), so it blocks until written and returns whether the write succeeded.
 */
public class PreferenceUtils {
    public static boolean getBoolean(String str, boolean z) {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getBoolean(str, z) : z;
    }

    private static Context getContext() {
        return YunApp.getInstance();
    }

    private static SharedPreferences getPreferences() {
        Context context = getContext();
        // Mode 4 is Context.MODE_MULTI_PROCESS.
        return context.getSharedPreferences(getContext().getPackageName() + "_preferences_v1", 4);
    }

    public static String getString(String str) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // A key that is absent yields null.
            return preferences.getString(str, null);
        }
        return null;
    }

    public static boolean remove(String str) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(str);
            return edit.commit();
        }
        return false;
    }

    public static boolean putBoolean(String str, boolean z) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(str, z);
            return edit.commit();
        }
        return false;
    }

    public static boolean putLong(String str, long j) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(str, j);
            return edit.commit();
        }
        return false;
    }

    public static boolean putString(String str, String str2) {
        SharedPreferences preferences = getPreferences();
        // A null or empty key is rejected and reported as false, but a null value is still
        // written.
        if (preferences != null && !TextUtils.isEmpty(str)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(str, str2);
            return edit.commit();
        }
        return false;
    }
}
