/*
 * Registers receivers and sends broadcasts through the app-wide LocalBroadcastManager, so intents
 * stay within the process. Every method gets the manager from the application instance. A receiver
 * registered here is removed with unregisterReceiver2 on that same manager.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.YunApp;

import java.util.List;

public class LocalBroadcastUtils {

    public static void registerActions(BroadcastReceiver receiver, List<String> registerActions) {
        IntentFilter filter = new IntentFilter();
        // All actions go into one filter, so the receiver is called for any of them.
        for (String action : registerActions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(YunApp.getInstance()).registerReceiver(receiver, filter);
    }

    public static void sendAction(String sendAction) {
        LocalBroadcastManager.getInstance(YunApp.getInstance()).sendBroadcast(new Intent(sendAction));
    }

    public static void sendActionWithExtra(String sendAction, String extraValue) {
        Intent intent = new Intent(sendAction);
        // Receivers must read the value under this same fixed key.
        intent.putExtra("common_extra_key", extraValue);
        LocalBroadcastManager.getInstance(YunApp.getInstance()).sendBroadcast(intent);
    }

    public static void sendActionSync(String sendAction) {
        // Delivers to matching receivers on the calling thread before returning, while
        // sendBroadcast queues delivery.
        LocalBroadcastManager.getInstance(YunApp.getInstance()).sendBroadcastSync(new Intent(sendAction));
    }

    public static void unregisterReceiver2(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(YunApp.getInstance()).unregisterReceiver(receiver);

    }

}
