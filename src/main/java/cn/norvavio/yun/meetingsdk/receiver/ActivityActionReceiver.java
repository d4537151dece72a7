/*
 * Finishes the Activity it is registered on when the app-internal finish action is broadcast,
 * unregistering itself first so it does not receive later broadcasts.
 */
package cn.norvavio.yun.meetingsdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.Keep;

@Keep
public class ActivityActionReceiver extends BroadcastReceiver {
    private static final String TAG = "ActivityActionReceiver";

    private ActivityFinishCallback mCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            unregister(context);
            // The context must be the Activity passed to register(); any other context makes the
            // cast throw, and the catch swallows it after the receiver has already been
            // unregistered.
            Activity activity = (Activity) context;
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Context context) {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.norvavio.yun.meetingsdk_activity_action_finish");
            // From Android 13 on, the receiver is registered as not exported, so only broadcasts
            // from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }
    }

    public void unregister(Context context) {
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    public void setCallback(ActivityFinishCallback finishCallback) {
    }

    public interface ActivityFinishCallback {
    }
}
