/*
 * Reads connection state through ConnectivityManager and device addresses through
 * NetworkInterface. The connectivity checks share activeInfo, which yields null for a null context
 * or a missing service, so the checks then report not connected or "NONE". The MAC lookup tries
 * wlan0 and then eth0, giving "" on any failure, and getLocalIpAddress also stores what it finds
 * in the public ip field.
 */
package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Connectivity state and local addresses. The no-argument forms use the app context (AppUtil). */
public class NetUtil {

    /** The last local IPv4 address that getLocalIpAddress found. */
    public static String ip = "";

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        // The service is looked up on the application context, whatever context the caller passed.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isUsingNetwork(Context context) {
        return isNetConnected(context);
    }

    public static boolean isUsingNetwork() {
        return isNetConnected(AppUtil.getApp());
    }

    /** "WIFI", "ETHERNET", "MOBILE", "OTHER", or "NONE" when not connected. */
    public static String getNetworkType() {
        NetworkInfo info = activeInfo(AppUtil.getApp());
        if (info == null || !info.isConnected()) return "NONE";
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI: return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET: return "ETHERNET";
            case ConnectivityManager.TYPE_MOBILE: return "MOBILE";
            default: return "OTHER";
        }
    }

    public static String getMacAddress() {
        String mac = getWifiMacAddress();
        // An empty Wi-Fi MAC (no wlan0, or no hardware address) falls back to eth0, which can also
        // give "".
        return mac.isEmpty() ? getEthMacAddress() : mac;
    }

    public static String getWifiMacAddress() {
        return macOf("wlan0");
    }

    public static String getEthMacAddress() {
        return macOf("eth0");
    }

    private static String macOf(String name) {
        try {
            NetworkInterface nif = NetworkInterface.getByName(name);
            byte[] b = nif == null ? null : nif.getHardwareAddress();
            if (b == null) return "";
            StringBuilder sb = new StringBuilder();
            // Upper-case hex pairs joined by colons, e.g. bytes 0x02, 0x1A give "02:1A"; the colon
            // is added only once the builder already holds a pair.
            for (byte x : b) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first non-loopback IPv4 address of this device, or "". */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so which
            // address counts as first depends on that order; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        ip = addr.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("NetUtil", "getLocalIpAddress", e);
        }
        // On an exception or no match, ip keeps its earlier value while this call returns "".
        return "";
    }
}
