/*
 * Switches the status bar between dark and light icons. It always sets or clears the standard
 * light-status-bar flag on the decor view, then detects the ROM type. Type 1 (older MIUI) and type
 * 2 (Flyme) each also get a vendor flag applied through reflection. ROM detection runs again on
 * every call, reading the system build.prop file up to twice.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtils {

    private static int getRomType() {
        // Order matters: a MIUI code of 5 or more passes both checks, so V7 is tested first and
        // maps to 3, while a code of exactly 4 maps to 1.
        if (isMiuiV7OrLater()) {
            return 3;
        }
        if (isMiuiV6OrLater()) {
            return 1;
        }

        if (isFlymeOs()) {
            return 2;
        }

        // Types 3 and 4 take no vendor step; only the standard decor flag applies to them.
        if (isAndroidMOrLater()) {
            return 3;
        }
        return 4;
    }

    private static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean isFlymeOs() {
        String displayID = Build.DISPLAY;
        if (!TextUtils.isEmpty(displayID)) {
            if (displayID.contains("Flyme")) {
                String[] displayIDArray = displayID.split(" ");
                for (String temp : displayIDArray) {
                    if (temp.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isMiuiV6OrLater() {
        boolean result = false;
        try {
            Properties buildProperties = new Properties();
            // Any failure, such as a missing or unreadable file or a non-numeric code, is caught
            // below and leaves the result false.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory()
                    , "build.prop"))) {
                buildProperties.load(in);
            }
            String miuiVersionCodeStr = buildProperties.getProperty(
                    "ro.miui.ui.version.code", null);
            if (miuiVersionCodeStr != null) {
                int miuiVersionCode = Integer.parseInt(miuiVersionCodeStr);
                // A code of 4 or more counts here, against 5 or more in isMiuiV7OrLater.
                if (miuiVersionCode >= 4) {
                    result = true;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return result;
    }

    private static boolean isMiuiV7OrLater() {
        boolean result = false;
        try {
            Properties buildProperties = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory()
                    , "build.prop"))) {
                buildProperties.load(in);
            }
            String miuiVersionCodeStr = buildProperties.getProperty(
                    "ro.miui.ui.version.code", null);
            if (miuiVersionCodeStr != null) {
                int miuiVersionCode = Integer.parseInt(miuiVersionCodeStr);
                if (miuiVersionCode >= 5) {
                    result = true;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return result;
    }

    @RequiresApi(api = 23)
    public static void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        // darkmode true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons; OR and
        // AND-NOT keep every other visibility flag as it was.
        if (darkmode) {
            View decorView = activity.getWindow().getDecorView();
            int ui = decorView.getSystemUiVisibility();
             ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(ui);
        } else {
            View decorView = activity.getWindow().getDecorView();
            int ui = decorView.getSystemUiVisibility();
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(ui);
        }
        // The vendor step runs in addition to the decor flag, and only for types 1 and 2.
        int romType = getRomType();
        if (romType == 1) {
            setMiuiStatusBarDarkIcon(activity, darkmode);
        } else if (romType == 2) {
            setMeizuStatusBarDarkIcon(activity, darkmode);
        }
    }

    private static void setMiuiStatusBarDarkIcon(Activity activity, boolean darkmode) {
        final String EXTRA_FLAG = "EXTRA_FLAG_STATUS_BAR_DARK_MODE";
        try {
            Window window = activity.getWindow();
            Class<?> clazz = window.getClass();
            // The flag value comes from a static field of a vendor class. setExtraFlags(value,
            // mask) sets the bits when given the flag twice and clears them when given 0 with the
            // flag as mask.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField(EXTRA_FLAG);
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            // Any reflection failure is printed and ignored, leaving only the decor flag applied.
            e.printStackTrace();
        }
    }

    private static void setMeizuStatusBarDarkIcon(Activity activity, boolean darkmode) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is a static field, read with a null target; meizuFlags is per instance, read
            // from the window's current attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed attributes take effect only once they are set back on the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
