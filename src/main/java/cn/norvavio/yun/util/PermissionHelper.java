package cn.norvavio.yun.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Run-time permission checks and requests of the shell screens, and app checks. */
public class PermissionHelper {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when the permission is granted. Otherwise the permission is requested (the answer comes
     * to the activity's onRequestPermissionsResult) and false is returned; when the user has turned
     * the request down for good, desc is shown (if showDesc) and onDenied runs instead.
     */
    public static boolean checkAndRequestPermission(Activity activity, String permission, int requestCode,
                                                    String desc, boolean showDesc, Runnable onDenied) {
        if (isActivityDestroyed(activity)) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (isDeniedForGood(activity, permission)) {
            if (showDesc && desc != null) {
                Toast.makeText(activity, desc, Toast.LENGTH_LONG).show();
            }
            if (onDenied != null) {
                onDenied.run();
            }
            return false;
        }
        markAsked(activity, permission);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean checkPermission(Activity activity, String permission, int requestCode,
                                          String desc, boolean showDesc, Runnable onDenied) {
        return checkAndRequestPermission(activity, permission, requestCode, desc, showDesc, onDenied);
    }

    /** As checkAndRequestPermission, with the system's rationale decision in place of a text. */
    public static boolean requestPermissionWithRationale(Activity activity, String permission, int requestCode,
                                                         boolean needShowRationale, Runnable onDenied) {
        return checkAndRequestPermission(activity, permission, requestCode, null, needShowRationale, onDenied);
    }

    /** Asked before, and the system no longer shows a rationale: the user chose "don't ask again". */
    private static boolean isDeniedForGood(Activity activity, String permission) {
        return activity.getSharedPreferences("permission_asked", Context.MODE_PRIVATE).getBoolean(permission, false)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private static void markAsked(Activity activity, String permission) {
        activity.getSharedPreferences("permission_asked", Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply();
    }
}
