package cn.norvavio.yun.sdk.config;

import android.content.Context;
import android.os.Handler;

import cn.norvavio.yun.sdk.WPSYunSdkConfig;

/**
 * sdk 配置类.
 */
public class SdkSettings {

    /**
     * 初始化配置.
     */
    public static void init(WPSYunSdkConfig config) {
        getImpl().init(config);
    }

    /**
     * 获取应用 id，需要在 AndroidManifest.xml <code>meta-data</code> 中添加 APP_ID.
     * <p>例如：</p>
     * <code>
     * <meta-data android:name="APP_ID" android:value="YOUR_APP_ID" />
     * </code>
     *
     * @return 应用 id
     */
    public static String getAppId() {
        return getImpl().getAppId();
    }

    /**
     * 获取应用名称，可通过 setAppName() 配置。
     *
     * @return 应用名称
     */
    public static String getAppName() {
        return getImpl().getAppName();
    }

    /**
     * 获取微信开放平台应用 id，需要在 AndroidManifest.xml <code>meta-data</code> 中添加 WECHAT_APP_ID.
     * <p>例如：</p>
     * <code>
     * <meta-data android:name="WECHAT_APP_ID" android:value="YOUR_WECHAT_APP_ID" />
     * </code>
     *
     * @return 微信开放平台应用 id
     */
    public static String getWechatAppId() {
        return getImpl().getWechatAppId();
    }

    /**
     * 获取微信开放平台应用密钥，需要在 AndroidManifest.xml <code>meta-data</code> 中添加 WECHAT_SECRET_KEY.
     * <p>例如：</p>
     * <code>
     * <meta-data android:name="WECHAT_SECRET_KEY" android:value="YOUR_WECHAT_SECRET_KEY" />
     * </code>
     *
     * @return 微信开放平台应用密钥
     */
    public static String getWechatSecretKey() {
        return getImpl().getWechatSecretKey();
    }

    /**
     * 获取应用版本号，可通过 setAppVersion() 配置。
     *
     * @return 应用版本号
     */
    public static String getAppVersion() {
        return getImpl().getAppVersion();
    }

    /**
     * 获取应用密钥，需要在 AndroidManifest.xml <code>meta-data</code> 中添加 SECRET_KEY.
     *
     * @return 应用密钥
     */
    public static String getSecretKey() {
        return getImpl().getSecretKey();
    }

    /**
     * 获取腾讯开放平台应用 id，需要在 AndroidManifest.xml <code>meta-data</code> 中添加 TENCENT_APP_ID.
     * <p>例如：</p>
     * <code>
     * <meta-data android:name="TENCENT_APP_ID" android:value="YOUR_TENCENT_APP_ID" />
     * </code>
     *
     * @return 腾讯开放平台应用 id
     */
    public static String getTencentAppId() {
        return getImpl().getTencentAppId();
    }

    /**
     * 是否开启调试环境。
     *
     * @return true 表示开启调试环境，false 表示正式环境
     */
    public static boolean isDebug() {
        return getImpl().isDebug();
    }

    /**
     * 获取 Handler 对象。
     *
     * @return Handler 对象
     */
    public static Handler getHandler() {
        return getImpl().getHandler();
    }

    /**
     * 获取钉钉开放平台应用 id，需要在 AndroidManifest.xml <code>meta-data</code> 中添加 DD_APP_ID.
     * <p>例如：</p>
     * <code>
     * <meta-data android:name="DD_APP_ID" android:value="YOUR_DD_APP_ID" />
     * </code>
     *
     * @return 钉钉开放平台应用 id
     */
    public static String getDdAppId() {
        return getImpl().getDdAppId();
    }

    /**
     * 获取 UA 中字段，可通过 setWPSUAName() 配置。
     *
     * @return UA 中字段
     */
    public static String getWpsUaName() {
        return getImpl().getWpsUaName();
    }

    /**
     * 获取应用渠道，可通过 setAppChannel() 配置。
     *
     * @return 应用渠道
     */
    public static String getAppChannel() {
        return getImpl().getAppChannel();
    }

    /**
     * 获取上下文，可通过 setContext() 配置。
     *
     * @return 上下文
     */
    public static Context getContext() {
        return getImpl().getContext();
    }

    private static ConfigProvider getImpl() {
        return ConfigHolder.getConfig();
    }
}
