/*
 * Contract for the SDK's configuration and runtime state: app identity and keys, Android Context,
 * a global Handler, a logger and session ids. init supplies the config that the other methods
 * read, so it must run before them.
 */
package cn.norvavio.yun.sdk.context;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.yun.sdk.WPSYunSdkConfig;
import cn.norvavio.yun.sdk.login.log.Ilog;

public interface SdkContext {
    
    String getAppChannel();
    String getAppId();
    String getAppName();
    String getAppVersion();
    Context getContext();
    Handler getGlobalHandler();
    Ilog getLogImpl();
    String getSecretKey();
    String getTencentAppId();
    String getWPSUAName();
    String getWechatAppId();
    String getWpsSid();
    String getWpsSids();
    void init(WPSYunSdkConfig sdkConfig);
    boolean isDebug();
    boolean isForbidWpsSid();
    boolean isPrivatization();
}
