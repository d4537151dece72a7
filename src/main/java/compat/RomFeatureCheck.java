package compat;

import android.os.Build;
import android.os.Environment;

/**
 * Storage features of the running system that decide how a shared uri becomes a file.
 */
public class RomFeatureCheck {
    /** Paths mapped from a provider uri are readable: before Android 10, or under legacy storage. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }

    /** Scoped storage is enforced (Android 11 on, without all-files access): content is copied. */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
    }

    /** A path found through the media store may be opened directly. */
    public static boolean isMediaPathEnabled() {
        return isEnabled();
    }
}
