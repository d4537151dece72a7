/*
 * Holds the SDK configuration as a process-wide singleton. init stores the caller's
 * WPSYunSdkConfig, then reads six manifest meta-data strings and passes each through
 * AESDecodeTool.decodeValue. Getters for manifest values check the decoded fields, while app name,
 * version, channel, UA name, context and debug flag are read from the stored config through
 * requireConfig. Each string getter throws a RuntimeException naming the missing setting when its
 * value is null or empty, so init must run first and both manifest and config must be filled in.
 */
package cn.norvavio.yun.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import cn.norvavio.yun.sdk.WPSYunSdkConfig;
import cn.norvavio.yun.sdk.utils.AESDecodeTool;

class ConfigImpl implements ConfigProvider {

    /**
     * Created eagerly when the class loads, so the Handler is built on whichever thread first
     * touches this class.
     */
    private static ConfigProvider instance = new ConfigImpl();

    static ConfigProvider getInstance() {
        return instance;
    }

    /**
     * Guards every getter that reads the stored config, so before init they throw instead of
     * returning null.
     */
    private WPSYunSdkConfig requireConfig() {
        if (config == null) {
            throw new RuntimeException("please call WPSYunSdk init");
        }
        return config;
    }

    private WPSYunSdkConfig config;
    private String appId;
    private String tencentAppId;
    private String wechatAppId;
    private String wechatSecretKey;
    private String ddAppId;
    private String secretKey;

    private Handler handler;

    private ConfigImpl() {
        // Handler() with no arguments binds to the current thread's Looper and throws if that
        // thread has none, so this class must first be loaded on a Looper thread such as the main
        // thread.
        handler = new Handler();
    }

    @Override
    public String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("please add metaData APP_ID in AndroidManifest.xml");
        }
        return appId;
    }


    @Override
    public void init(WPSYunSdkConfig config) {
        // Must be stored before getContext runs, because getContext reads the context through
        // requireConfig.
        this.config = config;
        Context context = this.getContext();
        try {
            // If this lookup fails, the catch only prints the trace and the manifest fields keep
            // their earlier values, so after a first init their getters still throw.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = readMetaData(applicationInfo, "APP_ID");
            secretKey = readMetaData(applicationInfo, "SECRET_KEY");
            tencentAppId = readMetaData(applicationInfo, "TENCENT_APP_ID");
            wechatAppId = readMetaData(applicationInfo, "WECHAT_APP_ID");
            wechatSecretKey = readMetaData(applicationInfo, "WECHAT_SECRET_KEY");
            ddAppId = readMetaData(applicationInfo, "DD_APP_ID");

            // Decoding starts only after all six reads, and a missing key reaches decodeValue as
            // null.
            appId = AESDecodeTool.decodeValue(appId);
            secretKey = AESDecodeTool.decodeValue(secretKey);
            tencentAppId = AESDecodeTool.decodeValue(tencentAppId);
            wechatAppId = AESDecodeTool.decodeValue(wechatAppId);
            wechatSecretKey = AESDecodeTool.decodeValue(wechatSecretKey);
            ddAppId = AESDecodeTool.decodeValue(ddAppId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the app has no meta-data bundle or the key is absent, otherwise the
     * trimmed value, so " id " becomes "id".
     */
    private static String readMetaData(ApplicationInfo info, String key) {
        if (info.metaData == null) {
            return null;
        }
        String value = info.metaData.getString(key);
        return value == null ? null : value.trim();
    }

    @Override
    public String getSecretKey() {
        if (TextUtils.isEmpty(secretKey)) {
            throw new RuntimeException("please add metaData SECRET_KEY in AndroidManifest.xml");
        }
        return secretKey;
    }

    @Override
    public String getAppName() {
        // Read from the stored config on each call rather than cached by init.
        String name = requireConfig().getAppName();
        if (TextUtils.isEmpty(name)) {
            throw new RuntimeException("please call WPSYunSdkConfig setAppName");
        }
        return name;
    }

    @Override
    public String getWechatAppId() {
        if (TextUtils.isEmpty(wechatAppId)) {
            throw new RuntimeException("please add metaData WECHAT_APP_ID in AndroidManifest.xml");
        }
        return wechatAppId;
    }

    @Override
    public String getWechatSecretKey() {
        if (TextUtils.isEmpty(wechatSecretKey)) {
            throw new RuntimeException("please add metaData WECHAT_SECRET_KEY in AndroidManifest.xml");
        }
        return wechatSecretKey;
    }

    @Override
    public String getAppVersion() {
        String version = requireConfig().getAppVersion();
        if (TextUtils.isEmpty(version)) {
            throw new RuntimeException("please call WPSYunSdkConfig setAppVersion");
        }
        return version;
    }

    @Override
    public String getTencentAppId() {
        if (TextUtils.isEmpty(tencentAppId)) {
            throw new RuntimeException("please add metaData TENCENT_APP_ID in AndroidManifest.xml");
        }
        return tencentAppId;
    }

    @Override
    public boolean isDebug() {
        // Unlike the string getters there is no emptiness check; only init must have run.
        return requireConfig().isDebug();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getDdAppId() {
        if (TextUtils.isEmpty(ddAppId)) {
            throw new RuntimeException("please add metaData DD_APP_ID in AndroidManifest.xml");
        }
        return ddAppId;
    }

    @Override
    public String getWpsUaName() {
        String wpsuaName = requireConfig().getWPSUAName();
        if (TextUtils.isEmpty(wpsuaName)) {
            throw new RuntimeException("please call WPSYunSdkConfig setWPSUAName");
        }
        return wpsuaName;
    }

    @Override
    public String getAppChannel() {
        String appChannel = requireConfig().getAppChannel();
        if (TextUtils.isEmpty(appChannel)) {
            throw new RuntimeException("please call WPSYunSdkConfig setAppChannel");
        }
        return appChannel;
    }

    @Override
    public Context getContext() {
        Context context = requireConfig().getContext();
        if (context == null) {
            throw new RuntimeException("please call WPSYunSdkConfig setContext");
        }
        return context;
    }
}
