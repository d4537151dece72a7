/*
 * Listens for connectivity and Wi-Fi broadcasts and, on each one, re-reads connectivity through
 * NetUtil and passes the boolean to a single callback. The intent's contents are ignored, so one
 * network change that fires several of the three actions can report the same value more than once.
 * unregister both detaches the receiver and drops the callback.
 */
package cn.norvavio.yun.meetingbase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;

@Keep
public class NetWorkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkStateReceiver" ;

    private Callback mCallback;

    public boolean checkNetStatus(Context context) {
        boolean isConnected = NetUtil.isNetConnected(context);
        LogUtil.i(TAG, "checkNetStatus isConnected:" + isConnected);
        return isConnected;
    }

    public void register(Context context) {
        if (context == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // The overload taking RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void unregister(Context context) {
        if (context != null) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, so this must pair with one earlier register.
            context.unregisterReceiver(this);
        }

        mCallback = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean netStatus = checkNetStatus(context);
            // Copying the field once keeps the null check and the call on the same reference if
            // unregister clears it in between.
            Callback callback = mCallback;
            if (callback != null) {
                callback.onReceive(netStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Callback {
        void onReceive(boolean isConnected);
    }
}
