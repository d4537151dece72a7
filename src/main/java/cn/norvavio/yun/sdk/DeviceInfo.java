/*
 * Static getters that forward each device field to SdkUtil.Device, except the OS version, read
 * from Build.VERSION.RELEASE, and the app version, taken from SdkAgent; the class holds no state,
 * so every call goes to its source.
 */
package cn.norvavio.yun.sdk;

import android.os.Build;

import cn.norvavio.yun.sdk.context.SdkAgent;

/** What the login SDK tells the account server about the device (read through SdkUtil.Device). */
public class DeviceInfo {

    public static String getDeviceId() {
        return SdkUtil.Device.getDeviceId();
    }

    public static String getDeviceModel() {
        return SdkUtil.Device.getDeviceName();
    }

    public static String getLocale() {
        return SdkUtil.Device.getPlatformLanguage();
    }

    /**
     * The OS name is what SdkUtil.Device reports as the device type.
     */
    public static String getOsName() {
        return SdkUtil.Device.getDeviceType();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatformName() {
        return SdkUtil.Device.getAppPlatformUId();
    }

    public static boolean isTablet() {
        return SdkUtil.Device.isPad();
    }

    public static String getAppVersion() {
        return SdkAgent.getAppVersion();
    }
}
