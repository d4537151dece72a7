/*
 * Listens for connectivity and Wi-Fi state broadcasts and reports whether the device is connected
 * to one callback. register() subscribes to three actions. On each broadcast, the status is
 * checked again through NetUtil and is not read from the intent. Nothing is delivered until
 * setCallback is given a listener. unregister() must be paired with register() on the same
 * context.
 */
package cn.norvavio.yun.meetingsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;

@Keep
public class NetWorkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkStateReceiver";

    /**
     * Only one listener is kept; setCallback replaces it, and null stops delivery.
     */
    private NetStateCallback mCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The status comes from a fresh query, not from intent extras, so all three actions
            // are handled the same way.
            boolean isConnected = checkNetStatus(context);
            if (mCallback != null) {
                mCallback.onReceive(isConnected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Context context) {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }

    }

    public void unregister(Context context) {
        // Calling this without a prior register() on the same context makes the platform throw
        // IllegalArgumentException.
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    public boolean checkNetStatus(Context context) {
        boolean isConnected = NetUtil.isNetConnected(context);
        AgoraBoolLogger.logStatus("checkNetStatus isConnected:", TAG, isConnected);
        return isConnected;
    }

    public void setCallback(NetStateCallback callback) {
        mCallback = callback;
    }

    public interface NetStateCallback {
        void onReceive(boolean isConnected);
    }
}
