/*
 * Builds the account login URL: getLoginUrl appends the mobile/login path to a fixed base, then
 * buildLoginUrl adds app, device and locale query parameters to any given URL.
 */
package cn.norvavio.yun.sdk.login;

import android.net.Uri;

import cn.norvavio.yun.sdk.DeviceInfo;
import cn.norvavio.yun.sdk.config.SdkSettings;

public class LoginUrls {

    public static String getLoginUrl() {
        Uri.Builder builder = Uri.parse("https://account.example").buildUpon();
        builder.appendEncodedPath("mobile/login");

        return buildLoginUrl(builder.toString());
    }

    public static String buildLoginUrl(String loginUrl) {
        // appendQueryParameter percent-encodes each value; the SdkSettings getters throw unless
        // init ran with APP_ID in the manifest and app name, version and channel set.
        Uri.Builder builder = Uri.parse(loginUrl).buildUpon();

        builder.appendQueryParameter("appid", SdkSettings.getAppId());
        builder.appendQueryParameter("device", DeviceInfo.isTablet() ? "tablet" : "mobile");
        builder.appendQueryParameter("isandroidapp", "true");
        builder.appendQueryParameter("deviceid", DeviceInfo.getDeviceId());
        builder.appendQueryParameter("devicename", DeviceInfo.getDeviceModel());
        // hl and platformlanguage both carry DeviceInfo.getLocale().
        builder.appendQueryParameter("hl", DeviceInfo.getLocale());
        builder.appendQueryParameter("appname", SdkSettings.getAppName());
        builder.appendQueryParameter("appversion", SdkSettings.getAppVersion());
        builder.appendQueryParameter("appchannel", SdkSettings.getAppChannel());
        builder.appendQueryParameter("platform", DeviceInfo.getOsVersion());
        builder.appendQueryParameter("platformlanguage", DeviceInfo.getLocale());

        return builder.toString();
    }

}
