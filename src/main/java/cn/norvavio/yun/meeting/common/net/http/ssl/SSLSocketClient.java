/*
 * Builds the socket factory and hostname verifier for the meeting HTTP client. Both look up
 * CommonApp's SSL proxy at each handshake or verification rather than once. A proxy that is set or
 * cleared later therefore takes effect without rebuilding the factory. The platform trust manager
 * is resolved once, when the class loads.
 */
package cn.norvavio.yun.meeting.common.net.http.ssl;

import android.annotation.SuppressLint;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.net.IMeetingSSLProxy;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the meeting HTTP client: certificate and host checks go to the host app's
 * IMeetingSSLProxy (CommonApp.sslProxy) when it set one, else to the platform's default checks.
 */
public class SSLSocketClient {

    /**
     * Resolved during class initialisation. If the platform offers no X509 trust manager, the
     * exception escapes the static initialiser and the first use of this class fails.
     */
    private static final X509TrustManager systemTrustManager = systemTrustManager();

    @SuppressLint("CustomX509TrustManager")
    public static final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            IMeetingSSLProxy proxy = CommonApp.INSTANCE.getSslProxy();
            if (proxy != null) {
                proxy.checkClientTrusted(chain, authType);
            } else {
                systemTrustManager.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            IMeetingSSLProxy proxy = CommonApp.INSTANCE.getSslProxy();
            if (proxy != null) {
                proxy.checkServerTrusted(chain, authType);
            } else {
                systemTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            IMeetingSSLProxy proxy = CommonApp.INSTANCE.getSslProxy();
            return proxy != null ? proxy.getAcceptedIssuers() : systemTrustManager.getAcceptedIssuers();
        }
    };

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // Only the first X509TrustManager found is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no X509 manager exists and also after a caught exception, so either failure
        // ends in this exception.
        throw new IllegalStateException("no system X509TrustManager");
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; a null SecureRandom
            // leaves the platform default.
            context.init(null, new TrustManager[]{trustManager}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Checked exceptions from getInstance or init are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // The proxy is read on each verification, like the trust manager's per-call lookup.
        return (hostname, session) -> {
            IMeetingSSLProxy proxy = CommonApp.INSTANCE.getSslProxy();
            return proxy != null ? proxy.verify(hostname, session)
                    : HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        };
    }
}
