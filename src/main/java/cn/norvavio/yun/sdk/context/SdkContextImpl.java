/*
 * Singleton SdkContext that joins an app-supplied WPSYunSdkConfig with ids and keys read from the
 * native kmeeting library. init stores the config and requires SignatureVerifier to pass. It then
 * decodes the four native values with AESDecodeTool, takes the callback and starts
 * KLoginSdkManager with the secret key. Getters throw RuntimeException with a setup hint while
 * their value is missing. The sid getters, getLogImpl, isForbidWpsSid and getGlobalHandler fall
 * back instead.
 */
package cn.norvavio.yun.sdk.context;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import cn.norvavio.yun.sdk.ICallBack;
import cn.norvavio.yun.sdk.WPSYunSdkConfig;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;
import cn.norvavio.yun.sdk.login.log.Ilog;
import cn.norvavio.yun.sdk.utils.AESDecodeTool;

@Keep
class SdkContextImpl implements SdkContext {

    /**
     * Built during class initialization, before the static block below runs; native methods bind
     * only when first called, so the library load still comes before any native use.
     */
    private static SdkContext mInstance = new SdkContextImpl();

    static {
        Log.d("SdkContextImpl", "Start Load So");
        try {
            // The catch also takes UnsatisfiedLinkError, an Error not covered by Exception, so a
            // missing library is only logged here and shows up later as a failed signature check.
            System.loadLibrary("kmeeting");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.e("SdkContextImpl", "Load So have exception");
        }
    }

    /**
     * The four id and key fields are set only by init from decoded native values; they stay null
     * if init fails or never runs, which makes their getters throw.
     */
    private String mAppId;
    private ICallBack mCallBack;
    private WPSYunSdkConfig mConfig;
    private String mSecretKey, mTencentAppId, mWechatAppId;

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, because the
     * singleton is created during class initialization; on a thread without a Looper it throws.
     */
    private Handler mGlobalHandler = new Handler();

    private SdkContextImpl() {
    }

    private WPSYunSdkConfig getConfig() {
        if (mConfig == null) {
            throw new RuntimeException("please call WPSYunSdk init");
        }

        return mConfig;
    }

    static SdkContext getInstance() {
        return mInstance;
    }

    public native String getAppIdFromSo();

    public native String[] getEmbeddedSignaturesFromSo();

    public native String getSecretKeyFromSo();

    public native String getTencentAppIdFromSo();

    public native String getWechatAppIdFromSo();

    @Override
    public String getAppChannel() {
        String channel = getConfig().getAppChannel();
        // TextUtils.isEmpty treats both null and "" as missing, so either one triggers the
        // exception.
        if (TextUtils.isEmpty(channel)) {
            throw new RuntimeException("please call WPSYunSdkConfig setAppChannel");
        }
        return channel;
    }

    @Override
    public String getAppId() {
        if (TextUtils.isEmpty(mAppId)) {
            throw new RuntimeException("please add metaData APP_ID in AndroidManifest.xml");
        }
        return mAppId;
    }

    @Override
    public String getAppName() {
        String appName = getConfig().getAppName();
        if (TextUtils.isEmpty(appName)) {
            throw new RuntimeException("please call WPSYunSdkConfig setAppName");
        }
        return appName;
    }

    @Override
    public String getAppVersion() {
        String appVersion = getConfig().getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            throw new RuntimeException("please call WPSYunSdkConfig setAppVersion");
        }
        return appVersion;
    }

    @Override
    public Context getContext() {
        Context context = getConfig().getContext();
        if (context == null) {
            throw new RuntimeException("please call WPSYunSdkConfig setContext");
        }
        return context;
    }

    @Override
    public Handler getGlobalHandler() {
        return mGlobalHandler;
    }

    @Override
    public Ilog getLogImpl() {
        // Returns null rather than throwing before init, so callers must handle a missing logger.
        return null != mConfig ? mConfig.getLogImpl() : null;
    }

    @Override
    public String getSecretKey() {
        if (TextUtils.isEmpty(mSecretKey)) {
            throw new RuntimeException("please add metaData SECRET_KEY in AndroidManifest.xml");
        }
        return mSecretKey;
    }

    @Override
    public String getTencentAppId() {
        if (TextUtils.isEmpty(mTencentAppId)) {
            throw new RuntimeException("please add metaData TENCENT_APP_ID in AndroidManifest.xml");
        }
        return mTencentAppId;
    }

    @Override
    public String getWPSUAName() {
        String name = getConfig().getWPSUAName();
        if (TextUtils.isEmpty(name)) {
            throw new RuntimeException("please call WPSYunSdkConfig setWPSUAName");
        }
        return name;
    }

    @Override
    public String getWechatAppId() {
        if (TextUtils.isEmpty(mWechatAppId)) {
            throw new RuntimeException("please add metaData WECHAT_APP_ID in AndroidManifest.xml");
        }
        return mWechatAppId;
    }

    @Override
    public String getWpsSid() {
        if (null == mCallBack) {
            return "";
        }

        return mCallBack.getWpsSid();
    }

    @Override
    public String getWpsSids() {
        if (null == mCallBack) {
            return "";
        }

        return mCallBack.getWpsSids();
    }

    @Override
    public void init(WPSYunSdkConfig sdkConfig) {
        // Assigned first because getContext below reads the config through getConfig.
        mConfig = sdkConfig;

        // 捕获context引用
        final Context context = getContext();
        // Verification runs before any native key is read; on failure the SecurityException leaves
        // mConfig set but the keys and callback unset.
        if (!SignatureVerifier.verify(context)) {
            Log.e("ASC", "Signature verification failed");
            throw new SecurityException("Signature verification failed");
        } else {
            Log.e("ASC", "Signature verification success");
        }
        // Exceptions here are logged and swallowed, so init returns normally. A field assigned
        // before the failure keeps what it holds, possibly an undecoded native value. An
        // UnsatisfiedLinkError would pass this catch, but a missing library has already failed
        // verification above.
        try {
            mAppId = getAppIdFromSo();
            mSecretKey = getSecretKeyFromSo();
            mTencentAppId = getTencentAppIdFromSo();
            mWechatAppId = getWechatAppIdFromSo();
            mAppId = AESDecodeTool.decodeValue(mAppId);
            mSecretKey = AESDecodeTool.decodeValue(mSecretKey);
            mTencentAppId = AESDecodeTool.decodeValue(mTencentAppId);
            mWechatAppId = AESDecodeTool.decodeValue(mWechatAppId);
            mCallBack = sdkConfig.getCallBack();
            // Takes the decoded secret key, so it has to follow the decode steps.
            KLoginSdkManager.getInstance().init(context, mSecretKey);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SdkContextImpl", "init have exception");
        }

    }

    @Override
    public boolean isDebug() {
        return getConfig().isDebug();
    }

    @Override
    public boolean isForbidWpsSid() {
        // With no callback this reports true, matching getWpsSid returning an empty string in that
        // case.
        return null == mCallBack || mCallBack.isForbidWpsSid();
    }

    @Override
    public boolean isPrivatization() {
        return getConfig().isPrivatization();
    }


}
