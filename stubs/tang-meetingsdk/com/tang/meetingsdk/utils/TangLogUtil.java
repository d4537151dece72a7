/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk.utils;

/** The SDK log: written to android.util.Log; the flag asked to write it to file too. */
public class TangLogUtil {
    private static final String TAG = "TangSDK";
    public static void d(String msg) { android.util.Log.d(TAG, msg); }
    public static void d(String msg, boolean toFile) { d(msg); }
    public static void i(String msg) { android.util.Log.i(TAG, msg); }
    public static void i(String msg, boolean toFile) { i(msg); }
    public static void w(String msg) { android.util.Log.w(TAG, msg); }
    public static void w(String msg, boolean toFile) { w(msg); }
    public static void e(String msg) { android.util.Log.e(TAG, msg); }
    public static void e(String msg, boolean toFile) { e(msg); }
}
