package cn.norvavio.obderio;

/** Process-wide settings of the cloud API: logging and the installed environment. */
public class YunConfig {
    private static final YunConfig INSTANCE = new YunConfig();

    public volatile boolean logEnabled = true;
    private volatile EnvConfig mEnvConfig;

    public static YunConfig getInstance() {
        return INSTANCE;
    }

    public void setEnvConfig(EnvConfig envConfig) {
        mEnvConfig = envConfig;
    }

    private EnvConfig env() {
        if (mEnvConfig == null) {
            throw new IllegalStateException("no EnvConfig installed");
        }
        return mEnvConfig;
    }

    public String getAccountUrl() {
        return env().getAccountUrl();
    }
}
