/*
 * Builds and runs one HTTP request. Fluent setters (get/post/put/delete, headers, options, tag)
 * gather state in the object. execute() first hands each listener a clone, then copies the
 * timeouts into the RequestConfig. It passes url, method, body, headers and options to the
 * HttpCall that was obtained from ServerConfig's network manager at construction, and keeps the
 * reply as an HttpResult. Callers then report the outcome through notifySuccess or notifyFailure,
 * which reach the call's callback first and then every listener. A url must be set before execute,
 * because it starts null.
 */
package app.http;

import app.cloud.ServerConfig;
import cn.norvavio.obderio.exception.YunException;
import selmevan.StringUtils2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.json.JSONObject;

public final class HttpRequest2 extends HttpRequestBase implements Cloneable {
    /**
     * Created once per request in the constructor. clone() copies this reference, so a clone and
     * its source share one call, and cancel() on either affects both.
     */
    private final HttpCall httpCall;

    /**
     * One of "Get", "Post", "Put" or "Delete", set by the builder methods and passed unchanged to
     * HttpCall.execute. It stays null until one of those methods is called.
     */
    private String method;

    // 响应校验和的前缀及开关
    private String checksumPrefix;
    /**
     * Only isChecksumEnabled and verifyChecksum read this flag. While it is false, verifyChecksum
     * accepts every response.
     */
    private boolean checksumEnabled;

    /**
     * Extra request headers handed to HttpCall. post, put and deleteWithBody write Content-Type
     * here from the body. clone() gives the copy its own map.
     */
    private Map<String, String> headers = new HashMap<>();

    private RequestBody body;

    /**
     * Transport settings passed to HttpCall. connectTimeout and readTimeout below are written into
     * it only at execute time, so setting them after execute has no effect on that call.
     */
    private RequestConfig options;

    private int connectTimeout = 10 * 1000;// 10s
    private int readTimeout = 15 * 1000;// 15s
    private String tag;
    /**
     * Set from the HttpResult after execute, and 0 before any execute.
     */
    private int responseCode = 0;

    /**
     * Must stay declared above timestamp: field initialisers run in textual order, so if timestamp
     * came first, formatter would still be null there.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
    /**
     * Creation time of the request as HH:mm:ss. It is used only in toLogString, to tell log lines
     * of different requests apart.
     */
    private final String timestamp = formatter.format(new Date(System.currentTimeMillis()));

    private boolean debug = false;
    private String errorMessage = null;

    /**
     * Null until execute succeeds. It is replaced on each execute.
     */
    private HttpResult response;

    /**
     * As a HashSet, adding the same listener twice registers it once. The notify methods iterate a
     * LinkedList copy, so a listener may add or remove listeners during its callback without a
     * ConcurrentModificationException.
     */
    private Set<RequestListener> listeners = new HashSet<>();

    /**
     * Pushes url into the call only when ServerConfig reports overseas mode and the call
     * implements HttpCallWithUrl. Otherwise the url reaches the call only as an argument of
     * execute.
     */
    private void applyUrl() {
        if (ServerConfig.getInstance().isOverseas()) {
            if (httpCall instanceof HttpCallWithUrl) {
                ((HttpCallWithUrl) httpCall).setUrl(url);
            }
        }
    }

    public HttpRequest2() {
        httpCall = ServerConfig.getInstance().getNetworkManager().newCall();
        options = new RequestConfig();
    }

    public HttpRequest2(boolean debug) {
        this.debug = debug;
        httpCall = ServerConfig.getInstance().getNetworkManager().newCall();
        options = new RequestConfig();
    }

    public String toLogString() {
        return String.format("[%s]_[%s]_[%s]", getUrl(), method, timestamp);
    }

    public HttpResult getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getBaseUrl() {
        try {
            URL url = new URL(this.url);
            return url.getProtocol() + "://" + url.getHost();
        } catch (MalformedURLException e) {
            return null;
        }

    }

    /**
     * 获得请求的 tag
     *
     * @return String
     */
    public String getTag() {
        return this.tag;
    }

    public boolean isChecksumEnabled() {
        return this.checksumEnabled;
    }

    public boolean hasRetries() {
        return options.getRetryCount() > 0;
    }

    public boolean isDebug() {
        return this.debug;
    }

    /**
     * The HttpCall's callback is told first, then each listener on a snapshot copy. Both steps are
     * skipped silently when there is no callback or there are no listeners.
     */
    public void notifyFailure(YunException e) {
        if (httpCall != null && httpCall.getCallback() != null) {
            httpCall.getCallback().onFail(e);
        }
        for (RequestListener l : new LinkedList<>(this.listeners)) {
            l.onError(this, e);
        }
    }

    public void notifySuccess() {
        if (httpCall != null && httpCall.getCallback() != null) {
            httpCall.getCallback().onSuccess();
        }
        for (RequestListener l : new LinkedList<>(this.listeners)) {
            l.onComplete(this);
        }
    }

    /**
     * The body's content type overwrites any earlier Content-Type header. A null body leaves the
     * headers untouched but still clears any previous body.
     */
    public HttpRequest2 post(RequestBody body) {
        method = "Post";
        if (body != null) {
            headers.put("Content-Type", body.getContentType());
        }
        this.body = body;
        return this;
    }

    public HttpRequest2 put(RequestBody body) {
        method = "Put";
        if (body != null) {
            headers.put("Content-Type", body.getContentType());
        }
        this.body = body;
        return this;
    }

    public HttpRequest2 setCharset(String charset) {
        options.setCharset(charset);
        return this;
    }

    public HttpRequest2 setFollowRedirects(boolean yes) {
        options.setFollowRedirects(yes);
        return this;
    }

    /**
     * Unlike most setters here it returns void, so it cannot be chained.
     */
    public void setCompressed(boolean yes) {
        if (options != null) {
            options.setCompressed(yes);
        }
    }

    public HttpRequest2 setContentType(String contentType) {
        options.setContentType(contentType);
        return this;
    }

    public HttpRequest2 setRetryCount(int count) {
        options.setRetryCount(count);
        return this;
    }

    /**
     * 设置请求的 tag
     *
     * @param tag tag
     * @return this
     */
    public HttpRequest2 setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setChecksumPrefix(String prefix) {
        this.checksumPrefix = prefix;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Sets read and connect timeouts together, in milliseconds. setReadTimeout changes only the
     * read timeout.
     */
    public void setTimeout(int timeout) {
        this.readTimeout = this.connectTimeout = timeout;
    }

    /**
     * Delegates to RequestConfig.merge, so only the content type and headers of the argument are
     * taken over. Its timeouts, retries and charset are ignored.
     */
    public void mergeOptions(RequestConfig options) {
        if (options != null && this.options != null) {
            this.options.merge(options);
        }
    }

    /**
     * Replaces the whole url, then runs applyUrl so an overseas call sees the new value.
     */
    public HttpRequest2 setUrl(String url) {
        super.url = url;
        applyUrl();
        return this;
    }

    @Override
    public void setHost(String host) {
        super.setHost(host);
        setUrl(super.url);
    }

    public void cancel() {
        httpCall.cancel();
    }

    public HttpRequest2 setHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequest2 setBooleanHeader(String key, boolean value) {
        headers.put(key, Boolean.toString(value));
        return this;
    }

    public HttpRequest2 setHeaders(Map<String, String> headers) {
        for (String key : headers.keySet()) {
            this.headers.put(key, headers.get(key));
        }
        return this;
    }

    public HttpRequest2 addListener(RequestListener l) {
        if (l != null) {
            this.listeners.add(l);
        }
        return this;
    }

    /**
     * Joins with a bare semicolon: existing "a=1" plus "b=2" becomes "a=1;b=2". An absent key is
     * simply set.
     */
    public HttpRequest2 appendHeader(String key, String value) {
        if (headers.containsKey(key)) {
            value = headers.get(key) + ';' + value;
        }
        return setHeader(key, value);
    }

    /**
     * 校验数据
     *
     * @param result 服务器返回值
     * @return 校验是否通过
     */
    public boolean verifyChecksum(HttpResult result) {
        // Returns true without checking when checksums are off, the prefix is null or empty, or
        // the app is in debug mode.
        if (!this.checksumEnabled || StringUtils2.isEmpty(checksumPrefix) || ServerConfig.getInstance()
                .isDebugMode()) {
            return true;
        }
        // A missing X-Checksum header fails verification whenever checking is active.
        String receivedChecksumHeader = result.getHeader("X-Checksum");
        if (receivedChecksumHeader == null) {
            return false;
        }

        CRC32 hash = new CRC32();
        try {
            String responseString = result.getBody();
            // The CRC32 covers the prefix, then the ServerConfig signature hash, then the response
            // body, concatenated and encoded as UTF-8. Reading the body through HttpResult caches
            // it for later getBody calls.
            hash.update((this.checksumPrefix + ServerConfig.getInstance().getSignatureHash() + responseString).getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        }
        // Parses the text after the first colon as a decimal long: "x:123456" gives 123456. With
        // no colon, indexOf returns -1 and the whole value is parsed. Non-numeric text throws
        // NumberFormatException out of this method.
        long serverChecksum = Long.parseLong(
            receivedChecksumHeader.substring(receivedChecksumHeader.indexOf(":") + 1)
        );
        return hash.getValue() == serverChecksum;
    }

    @Override
    public HttpRequest2 clone() {
        HttpRequest2 dest = null;
        try {
            dest = (HttpRequest2) super.clone();
        } catch (Exception e) {
            dest = new HttpRequest2();
        }
        dest.headers = new HashMap<>(headers);
        dest.options = options.clone();
        if (body != null) {
            dest.body = body.clone();
        }
        return dest;
    }

    public HttpRequest2 delete() {
        method = "Delete";
        return this;
    }

    /**
     * Unlike post and put, the Content-Type header is set only when the body reports a non-null
     * content type.
     */
    public HttpRequest2 deleteWithBody(RequestBody body) {
        method = "Delete";
        if (body != null && body.getContentType() != null) {
            headers.put("Content-Type", body.getContentType());
        }
        this.body = body;
        return this;
    }

    public String dump(boolean includeHeaders) {
        return dumpWith(includeHeaders, true);
    }

    /**
     * Headers, the "cookie" header (exact lowercase key) and the body are printed only when
     * includeHeaders is true. The body is parsed as a JSON object, and its top-level "password"
     * key is removed before printing. Content that is not a JSON object prints a placeholder
     * instead.
     */
    public String dumpWith(boolean includeHeaders, boolean includeBody) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.US, "method: %s url: %s\n", method, getUrl()));
        if (includeHeaders) {
            sb.append(
                String.format(Locale.US, "additional headers: %s\n", this.headers != null ? this.headers : "")
            );
            sb.append(String.format(Locale.US,
                "additional cookies: %s\n",
                this.headers.get("cookie")
            ));
            if (body != null) {
                sb.append("body content type: ");
                String contentType = body.getContentType();
                if (contentType != null) {
                    sb.append(contentType);
                }
                sb.append('\n');
                sb.append("body: ");
                try {
                    // For JSON bodies getContent returns "{}" when there is no content, which
                    // still parses. A non-JSON body with string content uses that string.
                    String content = body.isJson() ? body.getContent() : body.getStringContent();
                    JSONObject json = new JSONObject(content);
                    if (json.has("password")) {
                        json.remove("password");
                    }
                    sb.append(json.toString());
                } catch (Exception e) {
                    sb.append("<get body content exception !>");
                }
                sb.append('\n');
            }
        }

        return sb.toString();
    }

    /**
     * Listeners get clones in onStart, so changes they make do not reach the request being sent.
     * An IOException from the call propagates without notifying listeners or the callback, and
     * callers must report it through notifyFailure.
     */
    public HttpResult execute() throws IOException {
        for (RequestListener l : new LinkedList<>(this.listeners)) {
            l.onStart(this.clone());
        }

        // MILLISECONDS.toMillis is an identity conversion: the stored values are already
        // milliseconds, for example 10000 and 15000 by default.
        options.setConnectTimeout(TimeUnit.MILLISECONDS.toMillis(connectTimeout));
        options.setReadTimeout(TimeUnit.MILLISECONDS.toMillis(readTimeout));
        HttpResponse2 result = httpCall.execute(url, method, body, headers, options);
        response = new HttpResult(result, null, tag);
        responseCode = response.getCode();
        return response;
    }

    public HttpRequest2 get() {
        method = "Get";
        return this;
    }

    /**
     * Unlike post, no Content-Type header is derived from the body here.
     */
    public HttpRequest2 getWithBody(RequestBody body) {
        method = "Get";
        this.body = body;
        return this;
    }

    public String getResponseBody() {
        return options.getCharset();
    }

    public String getHeader(String key) {
        return this.headers.get(key);
    }

    public RequestBody getBody() {
        return this.body;
    }

    public String getMethod() {
        return this.method;
    }
}
