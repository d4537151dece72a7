package cn.norvavio.obderio;

/** The environment the cloud API runs in: server URLs and what the client says about itself. */
public abstract class EnvConfig {
    public abstract String getAccountUrl();

    public abstract String getSessionId();

    public abstract String getAppName();

    public abstract String getProductId();

    public abstract String getChannel();

    public abstract String getDeviceModel();

    public abstract String getExtraInfo();

    public abstract String getOsName();

    public abstract String getOsVersion();

    public abstract String getLanguage();

    public abstract String getApiUrl();

    public abstract String getQingUrl();

    public abstract String getUserAgent();
}
