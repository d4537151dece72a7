package cn.norvavio.yun.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.context.SdkAgent;

/** Connectivity of the device, as the login SDK sees it. */
public class NetUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) SdkAgent.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isUsingNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** Like isUsingNetwork, and tells the user when there is no network. */
    public static boolean checkNetwork() {
        if (isUsingNetwork()) {
            return true;
        }
        ToastUtil.show(R.string.wpsyunsdk_no_network);
        return false;
    }

    /** "WIFI", "MOBILE", another type name, or "NONE" when offline. */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName().toUpperCase();
    }
}
