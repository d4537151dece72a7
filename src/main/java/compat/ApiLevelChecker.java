package compat;

import android.os.Build;

/**
 * Whether the platform still gives real file paths through MediaStore's _data column: true before
 * Android 10 (scoped storage).
 */
public class ApiLevelChecker {
    public static boolean isLevelSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
