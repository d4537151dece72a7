/*
 * Reads and writes strings in a private preferences file, opened on the SDK context at each call.
 */
package cn.norvavio.yun.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.yun.sdk.context.SdkAgent;

/** String values of the login SDK's own preferences file. */
public class SharedPrefsUtils {
    private static final String NAME = "wpsyunsdk_prefs";

    private static SharedPreferences prefs() {
        return SdkAgent.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(String key) {
        // Null when the key has never been stored.
        return prefs().getString(key, null);
    }

    public static void setStringPreference(String key, String value) {
        // apply() writes to disk in the background; the new value is readable at once.
        prefs().edit().putString(key, value).apply();
    }
}
