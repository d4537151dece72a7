/*
 * Holds the settings a host app gives the SDK: context, app version, channel and name, the UA
 * name, debug and private-cloud flags, the login-state callback and a log sink. The constructor is
 * private, so instances come only from newBuilder(), setter calls on Builder, then build(). The
 * config has getters but no setters, so its values are fixed once built. Nothing is validated, and
 * any field left unset is null or false.
 */
package cn.norvavio.yun.sdk;

import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.yun.sdk.login.log.Ilog;

/**
 * SDK的配置信息
 */
@Keep
public class WPSYunSdkConfig {

    /**
     * 上下文
     */
    private Context mContext;

    private String mAppVersion;

    private String mAppChannel;

    /**
     * 宿主应用标识
     */
    private String mAppName;

    private String mWPSUAName;

    private boolean mDebug;

    /**
     * 是否是私有云
     */
    private boolean mIsPrivatization;

    /**
     * Source of the current wps_sid and wps_sids cookie values. It stays null if the builder was
     * never given one.
     */
    private ICallBack mCallBack;

    private Ilog mLogImpl;

    private WPSYunSdkConfig(Context context,
                            String appVersion,
                            String appChannel,
                            String appName,
                            String WPSUAName,
                            boolean debug,
                            boolean isPrivatization,
                            ICallBack callBack,
                            Ilog ilog
    ) {
        mContext = context;
        mAppVersion = appVersion;
        mAppChannel = appChannel;
        mAppName = appName;
        mWPSUAName = WPSUAName;
        mDebug = debug;
        mIsPrivatization = isPrivatization;
        mCallBack = callBack;
        mLogImpl = ilog;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppVersion() {
        return mAppVersion;
    }


    public String getAppName() {
        return mAppName;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isPrivatization() {
        return mIsPrivatization;
    }

    public ICallBack getCallBack() {
        return mCallBack;
    }

    public String getAppChannel() {
        return mAppChannel;
    }

    public Ilog getLogImpl() {
        return mLogImpl;
    }

    public String getWPSUAName() {
        return mWPSUAName;
    }

    @Keep
    public static class Builder {
        private Context context;
        private String appVersion;
        private String appChannel;
        private String appName;

        private String wpsUAName;
        private boolean debug;
        private boolean isPrivatization;
        private ICallBack callBack;
        private Ilog logImpl;

        /**
         * Private, so newBuilder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        /**
         * Copies the builder's current values into a new config. The builder can keep being
         * changed and built again without affecting configs already built, since each holds its
         * own copies of the references.
         */
        public WPSYunSdkConfig build() {
            return new WPSYunSdkConfig(context, appVersion, appChannel, appName, wpsUAName,
                    debug, isPrivatization, callBack, logImpl);
        }

        /**
         * Each setter stores one value and returns this for chaining. Calling a setter twice keeps
         * the last value.
         */
        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCallBack(ICallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPrivatization(boolean privatization) {
            isPrivatization = privatization;
            return this;
        }


        public Builder setLogImpl(Ilog logImpl) {
            this.logImpl = logImpl;
            return this;
        }

        public Builder setWpsUAName(String wpsUAName) {
            this.wpsUAName = wpsUAName;
            return this;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
