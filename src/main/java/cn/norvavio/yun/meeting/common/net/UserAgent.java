/*
 * Builds the HTTP User-Agent string from app, SDK, channel, OS and device details and keeps it in
 * a static cache. get rebuilds the string while isForce is true. isForce is then set from whether
 * the resolved channel is the default one, so the string is rebuilt on each call until a
 * non-default channel appears and is then reused. The device-type suffix is worked out once and
 * reused for the life of the process.
 */
package cn.norvavio.yun.meeting.common.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.norvavio.yun.meeting.common.util.ChannelUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.DeviceUtil;
import cn.norvavio.yun.meetingbase.util.SystemUtil;

public class UserAgent {

    /**
     * User-Agent字符串
     */
    private static String userAgent;

    /**
     * 是否需要强制更新
     */
    private static boolean isForce = true;

    /**
     * The slots in order are package name, app version, SDK version, channel in brackets, Android
     * version, brand, model, and the device-type suffix. The suffix brings its own leading space
     * or is empty.
     */
    private static final String formatStr = "%s/%s m-meeting-sdk/%s (%s) Android/%s %s/%s%s";

    @SuppressLint("StringFormatMatches")
    public static String get() {
        if (TextUtils.isEmpty(userAgent) || isForce) {
            String versionName = AppUtil.getAppVersionName();
            String systemModel = SystemUtil.getSystemModel();
            String systemVersion = SystemUtil.getSystemVersion();
            String deviceBrand = SystemUtil.getDeviceBrand();
            ChannelUtil.ChannelBean channelBean = ChannelUtil.Companion.getChannelToSDK();
            // Without a channel from ChannelUtil, the default channel is used and flagged as
            // default, which keeps isForce true.
            if (channelBean == null) {
                channelBean = new ChannelUtil.ChannelBean(ChannelUtil.Companion.getDEFAULT_CHANNEL(), true);
            }
            String channel = channelBean.getChannel();
            // A non-default channel turns isForce off, so later calls return the cached string
            // without rebuilding it.
            isForce = channelBean.isDefault();

            userAgent = String.format(formatStr,
                    AppUtil.getApp().getPackageName(),
                    versionName,
                    AppUtil.getMeetingSdkVersionName(),
                    channel,
                    systemVersion,
                    deviceBrand,
                    systemModel,
                    getDevicesType());
        }
        return userAgent;
    }

    private static String devicesType;


    /**
     * The suffix is " pad" for a pad, " mobile" when the app is null or the WebView default
     * User-Agent contains "mobile", and "" otherwise.
     */
    private static String getDevicesType() {
        if (null != devicesType) {
            return devicesType;
        }
        // devicesType is made non-null before the checks, so even the empty result is cached and
        // the checks run only once.
        devicesType = "";
        //判断是否是pad
        if (DeviceUtil.isPad(AppUtil.getApp())) {
            devicesType = " pad";
        } else if (AppUtil.getApp() == null || WebSettings.getDefaultUserAgent(AppUtil.getApp()).toLowerCase().contains("mobile")) {
            devicesType = " mobile";
        }
        return devicesType;
    }




}
