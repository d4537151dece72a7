/*
 * Static helpers around the device time zone: reading the default zone's short name and ID,
 * reading or writing the global automatic-time-zone setting, and forcing a China zone either for
 * this process only or system-wide through AlarmManager. register creates one shared receiver for
 * time-zone-change broadcasts, which only logs them. unregister detaches it and then puts back the
 * zone ID that the deprecated setChinaTimeZone saved, unless that value is still GMT+8.
 */
package cn.norvavio.yun.meetingbase.receiver;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.util.Date;
import java.util.TimeZone;

/**
 * 时区变化
 */
@Keep
public class TimeZoneChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "TimeZoneChangeReceiver";

    private static final String ACTION_TIMEZONE_CHANGED = "android.intent.action.TIMEZONE_CHANGED"; // Intent.ACTION_TIMEZONE_CHANGED
    /**
     * Stays "GMT+8" until the deprecated setChinaTimeZone() stores the previous zone ID;
     * unregister() restores only a different value.
     */
    private static String timeZone = "GMT+8";

    private static TimeZoneChangeReceiver receiver;

    public static String getTimeZone() {
        try {
            // Chooses the daylight-saving short name when the default zone is currently in
            // daylight time; any failure yields an empty string.
            boolean summertime = TimeZone.getDefault().inDaylightTime(new Date());//夏令时
            return TimeZone.getDefault().getDisplayName(summertime, TimeZone.SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTimeZoneId() {
        try {
            return TimeZone.getDefault().getID();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isTimeZoneAuto(Context context){
        try {
            // Any positive value counts as automatic; a missing setting is treated as off.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE) > 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static TimeZoneChangeReceiver register(Context context) {
        // Only the first call creates and registers the receiver; later calls return the cached
        // one whatever context they pass.
        if (receiver != null) {
            return receiver;
        }
        receiver = new TimeZoneChangeReceiver();

        // With a null context the receiver is still cached but never registered.
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_TIMEZONE_CHANGED);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        return receiver;
    }

    public static void setAutoTimeZone(Context context, int status){
        // Writing Settings.Global needs WRITE_SECURE_SETTINGS; nothing is caught, so a
        // SecurityException reaches the caller.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, status);
    }

    @Deprecated
    public static void setChinaTimeZone() {
        // Saves the current zone ID so unregister() can restore it. Nothing changes when
        // the short zone name is already "GMT+8".
        timeZone = getTimeZoneId();
        if (TextUtils.equals(getTimeZone(), "GMT+8")) {
            return;
        }
        // TimeZone.setDefault changes the zone only inside this process, not the device setting.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    public static void setChinaTimeZone(Context context) {
        try {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Changes the system zone, which needs the SET_TIME_ZONE permission; any failure is
            // printed and ignored.
            alarm.setTimeZone("Asia/Shanghai");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Context context) {
        if (context == null) {
            return;
        }

        if (receiver == null) {
            return;
        }

        context.unregisterReceiver(receiver);
        receiver = null;
        // When setChinaTimeZone was never called, timeZone still holds GMT+8, so the process
        // default is left as it is.
        if (TextUtils.equals(timeZone, "GMT+8")) {
            return;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (TextUtils.equals(ACTION_TIMEZONE_CHANGED, intent.getAction())) {
                LogUtil.d(TAG, "---TIMEZONE_CHANGED!---");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
