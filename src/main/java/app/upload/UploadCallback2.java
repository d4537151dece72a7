/*
 * Base listener that times an HttpRequest2 and sends both its completion and its error to one
 * report method. onStart records the clock, onComplete and onError both call report with the
 * request's current response, and subclasses read elapsed time, host and tag through protected
 * getters. The host is parsed from the constructor's URL and can be replaced later through
 * parseHost.
 */
package app.upload;

import cn.norvavio.obderio.exception.YunException;

import app.http.HttpRequest2;
import app.http.HttpResult;
import app.http.RequestListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 请求回调，记录耗时并在请求结束时交给子类处理
 */
abstract class UploadCallback2<T> implements RequestListener {
    /** 预处理 URL，得到HOST */
    private String host;
    /** 记录请求开始时，根据系统返回的时间 */
    private long startTime = 0;
    /** 请求标识 */
    private String tag;

    /**
     * parseHost runs before tag is set, and an override of it runs during construction.
     */
    public UploadCallback2(String url, String tag) {
        parseHost(url);
        this.tag = tag;
    }

    /** 记录开始时间 */
    @Override
    public void onStart(HttpRequest2 request) {
        startTime = System.currentTimeMillis();
    }

    /** 组件得到 request 和 response， 方法里面再加工 */
    @Override
    public final void onComplete(HttpRequest2 request) {
        report(request, request.getResponse(), null);
    }

    /** 业务异常也算，不区分异常与正常，让子类自己处理 */
    @Override
    public final void onError(HttpRequest2 request, YunException e) {
        report(request, request.getResponse(), e);
    }

    /** 返回请求已耗时间 */
    protected final long elapsedMillis() {
        // Relies on onStart having run; if it has not, startTime is 0 and the result is the whole
        // current clock value.
        return System.currentTimeMillis() - startTime;
    }

    protected void parseHost(final String url) {
        try {
            this.host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            // Empty rather than null, so getHost always returns a string.
            this.host = "";
        }
    }

    /** 子类得到host */
    protected String getHost() {
        return host;
    }

    /** 返回 TAG */
    protected String getTag() {
        return tag;
    }

    protected final boolean isSslError(final Throwable throwable) {
        return throwable instanceof SSLException;
    }

    protected final boolean isUnknownHost(final Throwable throwable) {
        return throwable instanceof UnknownHostException;
    }

    /** 请求结束时处理 */
    protected abstract void report(final HttpRequest2 request, final HttpResult response, final YunException e);
}
