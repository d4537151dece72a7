/*
 * Static lookups of the app version, channel, package name and display name, plus two boolean
 * checks. Version, channel and package name are worked out on the first call and kept in static
 * fields, so every later call returns that first answer. isInner builds on getChannel, and isPad
 * wraps DeviceUtil.
 */
package cn.norvavio.yun.meetingsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.DeviceUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

public class MeetingAppUtil {

    private static String sdkVersionName;
    private static String appVersionName;
    private static String packageName;
    private static String channel;
    private static String channelName;

    public static final String PAD_CHANNEL = "pad";

    /**
     * When AppUtil.getApp() is null, a fixed version string is cached. Otherwise "" is cached
     * before the lookup, so a NameNotFoundException leaves "" as the lasting result. In both cases
     * PackageManager is not queried again.
     */
    public static String getAppVersionName(){
        if (appVersionName != null) {
            return appVersionName;
        }
        if (AppUtil.getApp() == null) {
            appVersionName = "2.04.330";
            return appVersionName;
        }
        appVersionName = "";
        try {
            Context context = AppUtil.getApp().getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo
                    (AppUtil.getApp().getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    /**
     * A null or empty channel from MeetingSDKApp falls back to "kmeeting". Whichever value is
     * chosen is cached, so a channel set on MeetingSDKApp afterwards is not seen.
     */
    public static String getChannel() {
        if (channel != null) {
            return channel;
        }
        String channelcode = MeetingSDKApp.getInstance().getChannel();
        if (!TextUtils.isEmpty(channelcode)) {
            channel = channelcode;
            return channel;
        }
        channel = "kmeeting";
        return channel;
    }

    /**
     * Not cached. A null context gives AppUtil's app name; otherwise the SDK title resource is
     * used only when AppUtil.isKMeeting(AppUtil.getUA()) is true.
     */
    public static String getLocalizedAppDisplayName(Context context) {
        if (context == null) {
            return AppUtil.getInstance().getAppName();
        }
        String app_name;
        if (AppUtil.isKMeeting(AppUtil.getUA())) {
            app_name = context.getString(MeetingSdkResources.string.meetingsdk_home_title);
        } else {
            app_name = AppUtil.getInstance().getAppName();
        }
        return app_name;
    }

    /**
     * Falls back to the SDK's own package string when no application is available, and caches
     * whichever value it picks.
     */
    public static String getPackageName() {
        if (packageName != null) {
            return packageName;
        }
        if (AppUtil.getApp() != null) {
            packageName = AppUtil.getApp().getPackageName();
        } else {
            packageName = "cn.norvavio.yun.meetingsdk";
        }
        return packageName;
    }

    /**
     * Prefix test on the cached channel: "inner_test" gives true and "kmeeting" gives false.
     */
    public static boolean isInner() {
        return getChannel().startsWith("inner");
    }

    /**
     * Any exception thrown by DeviceUtil.isPad is turned into false.
     */
    public static boolean isPad(Context context){
        if (context == null) {
            return false;
        }
        try {
            return DeviceUtil.isPad(context);
        } catch (Exception e) {
            return false;
        }
    }
}
