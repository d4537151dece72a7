/*
 * Reads the battery charge once; registering a null receiver for the battery broadcast only
 * returns its last sticky intent, so nothing stays registered.
 */
package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryUtil {
    private BatteryUtil() {
    }

    /** Battery charge in percent from the sticky battery broadcast; -1 when unknown. */
    public static int getBatteryPct(Context context) {
        if (context == null) return -1;
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) return -1;
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level 57 of scale 200 gives 28, rounded down; a zero scale gives -1 rather than dividing
        // by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
