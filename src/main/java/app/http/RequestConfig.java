/*
 * Per-request transport settings handed to HttpCall: content type, charset, redirects, timeouts in
 * milliseconds, retry count, compression and extra headers. The charset and timeout setters are
 * package-private, so only code in app.http, such as HttpRequest2.execute, can set them.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig implements Cloneable {
    private String contentType;
    private String charset;
    private boolean followRedirects = false;
    private long readTimeout;
    private long connectTimeout;
    private int retryCount;
    private boolean compressed;
    private Map<String, String> headers = new HashMap<>();

    @Override
    public RequestConfig clone() {
        // super.clone is shallow, so the copy shares the headers map: addHeader on a clone also
        // changes the source.
        RequestConfig dest = null;
        try {
            dest = (RequestConfig) super.clone();
        } catch (Exception e) {
            // ignore
        }
        return dest;
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    public String getCharset() {
        return this.charset;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public String getContentType() {
        return contentType;
    }

    public long getReadTimeout() {
        return this.readTimeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    void setCharset(String charset) {
        this.charset = charset;
    }

    void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setFollowRedirects(boolean yes) {
        this.followRedirects = yes;
    }

    public void setCompressed(boolean yes) {
        this.compressed = yes;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Takes over only a non-null content type and the argument's headers, with later keys
     * overwriting. For example, merging a config with retryCount 3 leaves this retryCount
     * unchanged.
     */
    public void merge(RequestConfig options) {
        if (options == null) {
            return;
        }
        if (options.getContentType() != null) {
            this.contentType = options.getContentType();
        }
        if (options.headers != null) {
            this.headers.putAll(options.headers);
        }
    }
}
