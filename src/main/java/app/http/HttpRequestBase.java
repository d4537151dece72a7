/*
 * Holds the request URL for subclasses and provides host extraction and host replacement with one
 * shared regular expression. It also defines a SignKeyPair whose sign() does nothing.
 */
package app.http;

import cn.norvavio.obderio.model.session.SignKeyPair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * http 请求基类
 */
public abstract class HttpRequestBase {
    private static final Pattern hostPattern =
            Pattern.compile("(?<=//|)((\\w|-)+\\.)+\\w+");

    protected String url;

    /** For apis that sign nothing (sign version 4): the request goes out as built. */
    public static final SignKeyPair NO_SIGN_KEY_PAIR = new SignKeyPair("", "") {
        @Override
        public void sign(HttpRequest2 request, RequestBody entity, String reqMediaType, String url) {
        }
    };

    /**
     * Returns "" for a null or empty url, or when nothing matches.
     */
    public static String extractHost(String url) {
        String host = "";
        if (url != null && !url.isEmpty()) {
            Matcher matcher = hostPattern.matcher(url);
            if (matcher.find()) {
                host = matcher.group();
            }
        }
        return host;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Replaces only the first match and keeps scheme, port, path and query. A null url or host
     * leaves url unchanged.
     */
    public void setHost(String host) {
        if (this.url != null && host != null) {
            url = replaceFirstMatch(url, host);
        }
    }

    public static String replaceFirstMatch(String input, String entity) {
        return hostPattern.matcher(input).replaceFirst(entity);
    }
}
