package cn.norvavio.yun.meetingsdk.ui.meeting.view.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.widget.BatteryView;

/**
 * Shows the device's battery level in the meeting's top bar: the percentage as text and as the
 * battery icon's fill. The owner unregisters it with Context.unregisterReceiver.
 */
public class BatteryStatusReceiver extends BroadcastReceiver {
    private final TextView tvBatteryNumber;
    private final BatteryView batteryView;

    public BatteryStatusReceiver(TextView tvBatteryNumber, BatteryView batteryView) {
        this.tvBatteryNumber = tvBatteryNumber;
        this.batteryView = batteryView;
    }

    /** Registers for battery changes; the sticky broadcast shows the current level at once. */
    public void register(Context context) {
        Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            onReceive(context, sticky);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) {
            return;
        }
        int percent = level * 100 / scale;
        if (tvBatteryNumber != null) {
            tvBatteryNumber.setText(percent + "%");
        }
        if (batteryView != null) {
            batteryView.setPower(percent);
        }
    }
}
