/*
 * Reads the battery charge as a whole percentage. It first asks for the sticky battery-changed
 * broadcast, and if that path throws it asks the battery service instead.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

public class BatteryUtils {

    public static int getBatteryPercent(Context context) {

        int level;
        int scale;
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

              // Registering a null receiver only returns the last sticky battery intent without
              // subscribing; from Android 13 the export flag argument is passed as well.
              batteryStatus = context.registerReceiver(null, ifilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
              batteryStatus = context.registerReceiver(null, ifilter);
            }
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Scales the level to a percentage; for example level 45 with scale 50 gives 90. A
            // null intent throws at the extras lookup and goes to the fallback.
            return (int) (level * 100.0f / scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the broadcast path threw; gives 0 if the service is unavailable.
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return 0;
    }
}
