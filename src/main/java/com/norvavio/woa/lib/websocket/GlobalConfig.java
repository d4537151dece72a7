package com.norvavio.woa.lib.websocket;

import javax.net.ssl.X509TrustManager;

/** Settings shared by every WSConnection: the trust manager for wss (null: the platform's). */
public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private volatile X509TrustManager trustManager;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void trustManager(X509TrustManager manager) {
        this.trustManager = manager;
    }

    public X509TrustManager trustManager() {
        return trustManager;
    }
}
