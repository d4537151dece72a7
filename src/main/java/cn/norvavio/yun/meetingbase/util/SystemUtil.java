/*
 * Reads device facts from Build and app facts from the package manager. isXiaomiTablet also needs
 * the app context from AppUtil and returns false without it.
 */
package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

/** Device and app facts for logs, feedback and device-specific layouts. */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** A Xiaomi device whose screen is large or bigger. */
    public static boolean isXiaomiTablet() {
        Context app = AppUtil.getApp();
        if (app == null || !"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        // Masks the size bits out of screenLayout; LARGE and XLARGE pass, so a normal-size Xiaomi
        // phone returns false.
        int size = app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, so it maps to "" like the
            // not-found case.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
