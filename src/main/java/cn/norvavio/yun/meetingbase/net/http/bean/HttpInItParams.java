/*
 * Plain holder for SSL settings and two interceptor lists, passed by HttpRequest.init to
 * OKRequestManager; every field is public, and only interceptorList also has a getter and setter.
 */
package cn.norvavio.yun.meetingbase.net.http.bean;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

/**
 * http初始化参数（ssl配置和拦截器）
 **/

public class HttpInItParams {
    // HTTPS证书配置
    public SSLSocketFactory sslSocketFactory;
    // 主机名验证证书配置
    public HostnameVerifier hostnameVerifier;
    // 证书校验
    public X509TrustManager trustManager;
    // 拦截器
    public List<Interceptor> interceptorList;
    /**
     * Kept apart from interceptorList and set only through the public field.
     */
    public List<Interceptor> netInterceptorList;

    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    public void setInterceptorList(List<Interceptor> interceptorList) {
        this.interceptorList = interceptorList;
    }
}
