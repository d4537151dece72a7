/*
 * Builds account login URLs and tags them with query parameters that describe the app and the
 * device, taken from SdkAgent and SdkUtil.Device.
 */
package cn.norvavio.yun.sdk.login;

import android.net.Uri;

import cn.norvavio.yun.sdk.SdkUtil;
import cn.norvavio.yun.sdk.context.SdkAgent;

public class LoginUtil {

  /**
   * Each parameter is encoded and appended, never replaced, so a URL that already has an "appid"
   * ends up with two. "hl" and "platformlanguage" carry the same value.
   */
  public static String appendQingParameter(String url) {
    Uri uri = Uri.parse(url);
    Uri.Builder uriBuilder = uri.buildUpon();
    uriBuilder.appendQueryParameter("appid", SdkAgent.getAppId());
    uriBuilder.appendQueryParameter("device", SdkUtil.Device.isPad() ? "tablet" : "mobile");
    uriBuilder.appendQueryParameter("isandroidapp", "true");
    uriBuilder.appendQueryParameter("deviceid", SdkUtil.Device.getDeviceId());
    uriBuilder.appendQueryParameter("devicename", SdkUtil.Device.getDeviceName());
    uriBuilder.appendQueryParameter("hl", SdkUtil.Device.getPlatformLanguage());
    uriBuilder.appendQueryParameter("appname", SdkAgent.getAppName());
    uriBuilder.appendQueryParameter("appversion", SdkAgent.getAppVersion());
    uriBuilder.appendQueryParameter("appchannel", SdkAgent.getAppChannel());
    uriBuilder.appendQueryParameter("platform", SdkUtil.Device.getPlatform());
    uriBuilder.appendQueryParameter("platformlanguage", SdkUtil.Device.getPlatformLanguage());
    return uriBuilder.toString();
  }

  public static String getMobileLoginUrl() {
    Uri uri = Uri.parse("https://account.office-cloud.example");
    Uri.Builder uriBuilder = uri.buildUpon();
    // Treated as already encoded, so the slash stays a path separator and the URL ends with the
    // path mobile/login followed by the query from appendQingParameter.
    uriBuilder.appendEncodedPath("mobile/login");
    String url = uriBuilder.toString();
    url = appendQingParameter(url);
    return url;
  }

}
