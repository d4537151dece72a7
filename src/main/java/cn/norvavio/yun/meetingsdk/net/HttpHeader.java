/*
 * Builds and caches the User-Agent string from app, SDK, channel, OS and device details.
 * getUserAgent formats it and reuses the result while it is non-empty. getDevicesType supplies a
 * suffix telling a tablet from a phone and caches it after its first call.
 */
package cn.norvavio.yun.meetingsdk.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SystemUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;

public class HttpHeader {
    /**
     * Eight %s slots are filled in order as package/appVersion m-meeting-sdk/sdkVersion (channel)
     * Android/osVersion brand/model, then the device suffix, which carries its own leading space
     * so an empty suffix adds no trailing blank.
     */
    private static final String formatStr =
            "%s/%s m-meeting-sdk/%s (%s) Android/%s %s/%s%s";

    private static String userAgent;
    private static String devicesType;

    //获取设备类型，平板 pad，手机 mobile，非法可以为空
    private static String getDevicesType() {
        // Once set, the field is non-null even when it holds the empty string, so later calls skip
        // the checks below.
        if (devicesType != null) {
            return devicesType;
        }
        // Set to empty first so the early return below caches "" for a device whose WebView user
        // agent lacks "mobile".
        devicesType = "";
        if (MeetingSDKApp.getInstance().isPad()) {
            devicesType = " pad";
        } else {
            // With no app context the WebView check is skipped and the device is labelled mobile.
            if (AppUtil.getApp() != null) {
                String ua = WebSettings.getDefaultUserAgent(AppUtil.getApp()).toLowerCase();
                if (!ua.contains("mobile")) {
                    return devicesType;
                }
            }
            devicesType = " mobile";
        }
        return devicesType;
    }

    @SuppressLint("StringFormatMatches")
    public static String getUserAgent() {

        if (TextUtils.isEmpty(userAgent)){
            String version = MeetingAppUtil.getAppVersionName();
            String model = SystemUtil.getSystemModel();
            String systemVersion = SystemUtil.getSystemVersion();
            String brand = SystemUtil.getDeviceBrand();
            // On a phone this gives "<package>/<version> m-meeting-sdk/1.6.288 (<channel>)
            // Android/<os> <brand>/<model> mobile".
            userAgent = String.format(formatStr,
                    MeetingAppUtil.getPackageName(),
                    version,
                    "1.6.288",
                    MeetingAppUtil.getChannel(),
                    systemVersion, brand, model, getDevicesType());
        }

        return userAgent;
    }
}
