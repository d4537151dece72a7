/*
 * Keeps, per meeting code, the time a permission was denied in shared preferences: recordDeny
 * stamps it, isInCooldown reports whether it is at most 48 hours old, and clearRecord drops it
 * early.
 */
package cn.norvavio.yun.meetingbase.common;

import android.content.Context;

import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;

/**
 * 记录用户拒绝权限的时间，2天内处于冷却期
 */
public class PermissionDenyRecord {
    private static final String KEY_PREFIX = "permission_deny_time_";
    /**
     * 48 hours is 172,800,000 ms; the L suffix makes the product long.
     */
    private static final long COOLDOWN_MS = 48L * 60 * 60 * 1000; // 2天

    /** 记录拒绝时间 */
    public static void recordDeny(Context context, String meetingCode) {
        // Null inputs are ignored rather than stored under a key built from null.
        if (context == null || meetingCode == null) return;
        SharedPrefsUtils.setLongPreference(context, KEY_PREFIX + meetingCode, System.currentTimeMillis());
    }

    /** 是否在禁用冷却期内（2天内拒绝过） */
    public static boolean isInCooldown(Context context, String meetingCode) {
        if (context == null || meetingCode == null) return false;
        long denyTime = SharedPrefsUtils.getLongPreference(context, KEY_PREFIX + meetingCode, 0L);
        // A stored 0 means no record; denied at t, a check at t plus 47 hours gives true, at t
        // plus 49 hours false, and exactly 48 hours still counts.
        return denyTime > 0 && (System.currentTimeMillis() - denyTime) <= COOLDOWN_MS;
    }

    /** 清除记录 */
    public static void clearRecord(Context context, String meetingCode) {
        if (context == null || meetingCode == null) return;
        SharedPrefsUtils.remove(context, KEY_PREFIX + meetingCode);
    }
}
