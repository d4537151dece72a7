/*
 * Static facade that forwards each call to the SdkContext returned by SdkFactory, so callers need
 * no instance. Most getters throw a RuntimeException until init has stored a config and loaded the
 * values they read, so init must be called first. getGlobalHandler, getLogImpl, getWpsSid,
 * getWpsSids and isForbidWpsSid return fallback values instead of throwing before init.
 */
package cn.norvavio.yun.sdk.context;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.yun.sdk.WPSYunSdkConfig;
import cn.norvavio.yun.sdk.login.log.Ilog;

public class SdkAgent {

    public static String getAppChannel() {
        return getSdkContext().getAppChannel();
    }

    public static String getAppId() {
        return getSdkContext().getAppId();
    }

    public static String getAppName() {
        return getSdkContext().getAppName();
    }

    public static String getAppVersion() {
        return getSdkContext().getAppVersion();
    }

    public static Context getContext() {
        return getSdkContext().getContext();
    }

    public static Handler getGlobalHandler() {
        return getSdkContext().getGlobalHandler();
    }

    public static Ilog getLogImpl() {
        return getSdkContext().getLogImpl();
    }

    /**
     * Looked up on every call rather than cached here; SdkFactory returns the same singleton each
     * time.
     */
    private static SdkContext getSdkContext() {
        return SdkFactory.getSdkContext();
    }

    public static String getSecretKey() {
        return getSdkContext().getSecretKey();
    }

    public static String getTencentAppId() {
        return getSdkContext().getTencentAppId();
    }

    public static String getWPSUAName() {
        return getSdkContext().getWPSUAName();
    }

    public static String getWechatAppId() {
        return getSdkContext().getWechatAppId();
    }

    public static String getWpsSid() {
        return getSdkContext().getWpsSid();
    }

    @Deprecated
    public static String getWpsSids() {
        return getSdkContext().getWpsSids();
    }

    /**
     * Runs signature verification before loading keys; a failed check surfaces here as a
     * SecurityException.
     */
    public static void init(WPSYunSdkConfig sdkConfig) {
        getSdkContext().init(sdkConfig);
    }

    public static boolean isDebug() {
        return getSdkContext().isDebug();
    }

    public static boolean isForbidWpsSid() {
        return getSdkContext().isForbidWpsSid();
    }

    public static boolean isPrivatization() {
        return getSdkContext().isPrivatization();
    }

}
