/*
 * Decides whether the device has a network connection by probing wifi, cellular, ethernet,
 * bluetooth and the connection type numbered 14. Most checks go through getNetworkState, which
 * returns the legacy state for a type, or null when the type is absent or the lookup fails. Those
 * checks count CONNECTED or CONNECTING as connected. isNetworkAvailable runs the checks in a fixed
 * order and stops at the first positive one.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import cn.norvavio.yun.YunApp;

public class NetworkUtils2 {
    /**
     * Any exception, including one from a null context, is swallowed and reported as null, which
     * callers treat as not connected.
     */
    public static NetworkInfo.State getNetworkState(Context context, int networkType) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getNetworkInfo(networkType);
            if (info != null) {
                return info.getState();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isBluetoothConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context, ConnectivityManager.TYPE_BLUETOOTH);
        // Connecting counts as connected, so a link still being set up already returns true.
        return state != null && (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING);
    }

    public static boolean isEthernetConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context, ConnectivityManager.TYPE_ETHERNET);
        return state != null && (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING);
    }

    public static boolean isCellularConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        // From Android 6.0 the check reads the active network's transports, so it is true only
        // when cellular carries the current default network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities == null) {
                return false;
            }
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        }

        // Older platforms use the legacy mobile-type state instead.
        NetworkInfo.State state = getNetworkState(context, ConnectivityManager.TYPE_MOBILE);
        return state != null && (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING);
    }

    /**
     * 辅助判断联网的功能实现
     */
    private static boolean isType14Connected(Context context) {
        // Uses the same connected-or-connecting rule as the other type checks.
        NetworkInfo.State state = getNetworkState(context, 14);
        return state != null && (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING);
    }

    public static boolean isNetworkAvailable() {

        /**
         *  1、由于需要判断的连接包括wifi、移动流量、以太网和其他 ，因此不取巧的情况下我们需要将各个方式都判断一下，综合得到是否联网的结果       *
         2、需要使用ConnectivityManager类来拿取NetworkInfo，而NetworkInfo具有可用于判断是否联网的功能
         */
        boolean isConnected = false;
        // Uses the application instance as context, so this check needs no argument.
        Context context = YunApp.getInstance();
        try {
            // wifi是否打开
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Wifi state is queried only when the radio is enabled; otherwise the cellular check
            // runs next.
            if (null != wifiManager && wifiManager.isWifiEnabled()) {
                isConnected = NetworkUtils2.isWifiConnected(context);
            }

            // 移动网络
            if (!isConnected && NetworkUtils2.isCellularConnected(context)) {
                isConnected = true;
            }

            // 有线网络
            if (!isConnected) {
                // Each later check runs only while nothing has matched, so the first positive type
                // ends the search.
                isConnected = NetworkUtils2.isEthernetConnected(context);
            }
            // 其他网络
            if (!isConnected) {
                isConnected = NetworkUtils2.isType14Connected(context);
            }

            // 蓝牙网络
            if (!isConnected) {
                isConnected = NetworkUtils2.isBluetoothConnected(context);
            }
        } catch (Exception e) {
            // An exception at any step keeps the result reached so far, which is false unless an
            // earlier check succeeded.
            e.printStackTrace();
        }
        return isConnected;

    }

    public static boolean isWifiConnected(Context context) {
        // As with the other legacy checks, a wifi link that is still CONNECTING already counts.
        NetworkInfo.State state = getNetworkState(context, ConnectivityManager.TYPE_WIFI);
        return state != null && (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING);
    }
}
