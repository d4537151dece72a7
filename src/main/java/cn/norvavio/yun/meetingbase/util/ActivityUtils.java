/*
 * Tells whether an activity can be treated as on screen, by checking that it is alive and that the
 * system ranks this app's process as foreground.
 */
package cn.norvavio.yun.meetingbase.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** True when the activity is alive and its app process runs in the foreground. */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the entry of this process counts; with no matching entry the loop ends and the
            // answer is false.
            if (info.pid == android.os.Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
