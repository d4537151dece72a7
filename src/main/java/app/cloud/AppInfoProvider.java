/*
 * Supplies app, device and server settings to the cloud client through overridable methods:
 * subclasses must give every server address and the header info, while the rest fall back to fixed
 * defaults. The credentials object and the HTTP client are created lazily on first request and
 * then reused, and the client is shared by every instance through a static field.
 */
package app.cloud;

import app.http.Credentials;
import app.http.HttpClient;
import cn.norvavio.obderio.model.session.Session;
import dnscache.StoreStatConfig;

import java.util.Locale;

public abstract class AppInfoProvider {
    private Credentials mDefaultKeyPair;
    private static volatile HttpClient DEFAULT_NET;

    /**
     * Built on the first call and cached on this instance, so later calls return the same object;
     * both keys are fixed literal strings.
     */
    public Credentials getKeyPairProvider() {
        if (mDefaultKeyPair == null) {
            mDefaultKeyPair = new Credentials() {
                @Override
                public String getAccessKey() {
                    return "";
                }

                @Override
                public String getSecretKey() {
                    return "";
                }
            };
        }
        return mDefaultKeyPair;
    }

    public abstract cn.norvavio.obderio.model.session.KsoHeaderInfo getKsoHeaderInfo();

    public abstract String getKdocsServer();

    public abstract String getPlusServer();

    public abstract String getCardServer();

    public abstract String getPlussvrServer();

    public abstract String getQrServer();

    public abstract String getOpenApiServer();

    public abstract String getRoamingServer();

    public abstract String getQingServer();

    public abstract String getAccountServer();

    public abstract String getPDFPriServer();

    public abstract String getOnlineSecurityServer();

    public String getAppName() {
        return "WPS Office";
    }

    public String getAppVersion() {
        return "";
    }

    public String getAppChannel() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getDeviceName() {
        return "";
    }

    public String getDeviceType() {
        return "android";
    }

    public String getPlatform() {
        return "Android-?";
    }

    public String getPlatformLanguage() {
        // Read from the JVM default locale on every call, so a change of default locale is seen at
        // once.
        return Locale.getDefault().getLanguage();
    }

    public String getAppPlatformUId() {
        return "android-office";
    }

    public String getUserRegion() {
        return "";
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isStoreStatEnable() {
        return StoreStatConfig.getInstance().isEnabled();
    }

    public String getUserAgent() {
        return "";
    }

    /**
     * Region type 2 is the only value that yields false; with ServerConfig's default region type
     * of 1 this returns true.
     */
    public boolean isChinaVersion() {
        return (ServerConfig.getInstance().getRegionType() == 2) ? false : true;
    }

    private SignProcessor mSignProcessor;

    // 默认实现不保存签名器
    public void setSignProcessor(SignProcessor signProcessor) {
    }

    public SignProcessor getSignProcessor() {
        return null;
    }

    private AuthCertificateSign mAuthSign;

    /**
     * Declared final, as is the setter below, so subclasses cannot replace either one.
     */
    public final AuthCertificateSign getAuthCertificateSign() {
        return null;
    }

    public final void setAuthCertificateSign(AuthCertificateSign authSign) {
    }

    /**
     * Double-checked locking on the class object: the volatile field lets threads skip the lock
     * once it is set, and the second check inside the lock keeps two racing callers from each
     * building a client.
     */
    public HttpClient getNetworkManager() {
        if (DEFAULT_NET == null) {
            synchronized (AppInfoProvider.class) {
                if (DEFAULT_NET == null) {
                    DEFAULT_NET = new app.cloud.DefaultOkHttpClient();
                }
            }
        }
        return DEFAULT_NET;
    }

    public Session getSession() {
        return null;
    }
}
