/*
 * Single hook for TLS decisions on two paths: WebView SSL errors, and OkHttp trust and host checks
 * whose methods follow the shapes of X509TrustManager and HostnameVerifier. Implementations decide
 * whether to proceed, whether to trust a chain, and whether to accept a host.
 */
package cn.norvavio.yun.meetingbase.net;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.Keep;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

@Keep
public interface IMeetingSSLProxy {
    //-----------------------https webView 请求-----------------------
    void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

    //-----------------------https okHttp 请求-----------------------
    void checkClientTrusted(X509Certificate[] x509Certificates, String s);

    void checkServerTrusted(X509Certificate[] x509Certificates, String s);

    X509Certificate[] getAcceptedIssuers();

    boolean verify(String s, SSLSession sslSession);

}
