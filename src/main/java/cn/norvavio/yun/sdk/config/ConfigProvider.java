/*
 * Package-private, so only the config package sees it; apart from init, which takes a
 * WPSYunSdkConfig, it has only getters: app identity, third-party login ids and keys, and runtime
 * objects such as the Handler and Context.
 */
package cn.norvavio.yun.sdk.config;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.yun.sdk.WPSYunSdkConfig;

/** What SdkSettings reads from the SDK's configuration (ConfigImpl). */
interface ConfigProvider {
    void init(WPSYunSdkConfig config);

    String getAppId();

    String getSecretKey();

    String getAppName();

    String getWechatAppId();

    String getWechatSecretKey();

    String getAppVersion();

    String getTencentAppId();

    boolean isDebug();

    Handler getHandler();

    String getDdAppId();

    String getWpsUaName();

    String getAppChannel();

    Context getContext();
}
