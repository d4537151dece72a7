package com.sellelor.imlib.http;

import java.net.MalformedURLException;
import java.net.URL;

/** A request that {@link IMConnection} sends: URL, method and how often it was sent again. */
public abstract class UCRequest {
    /** A request is sent again at most once (after a timeout or with a resolved IP). */
    private static final int MAX_RESEND_TIMES = 1;

    private String url;
    private final String method;
    private int resendTimes;

    protected UCRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    /** The URL to open; a GET request puts its parameters into it. */
    public URL getURL() throws MalformedURLException {
        return new URL(url);
    }

    public boolean isPostMethod() {
        return "POST".equalsIgnoreCase(method);
    }

    public boolean canRetry() {
        return resendTimes < MAX_RESEND_TIMES;
    }

    public void increatResendTimes() {
        resendTimes++;
    }

    public abstract boolean containsParam(String name);

    /** Adds the parameters every IM request carries (the user and session of the IM login). */
    public abstract void setCommonParams();

    /** Drops the session parameter, so that a resent request takes the current session. */
    public abstract void clearSessionParam();

    public abstract byte[] getParameterBytes();

    public abstract boolean isFormParamType();

    public abstract boolean isJSONParamType();

    @Override
    public String toString() {
        return method + " " + url;
    }
}
