/*
 * Wraps an Android Uri.Builder in a fluent API: create() starts an empty builder, each setter
 * forwards to it and returns this for chaining, and build() renders the gathered parts as a
 * string.
 */
package cn.norvavio.yun.meetingbase.util;

import android.net.Uri;

/** Chained URL builder over Uri.Builder; build() gives the URL text. */
public final class URIBuilder {
    private final Uri.Builder builder = new Uri.Builder();

    private URIBuilder() {
    }

    public static URIBuilder create() {
        return new URIBuilder();
    }

    public URIBuilder scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public URIBuilder encodedAuthority(String authority) {
        builder.encodedAuthority(authority);
        return this;
    }

    /**
     * path replaces any path set before, while appendEncodedPath adds a segment after it, so call
     * path first.
     */
    public URIBuilder path(String path) {
        builder.path(path);
        return this;
    }

    public URIBuilder appendEncodedPath(String segment) {
        builder.appendEncodedPath(segment);
        return this;
    }

    /**
     * Uri.Builder encodes the key and value; a repeated key is appended again rather than
     * replaced.
     */
    public URIBuilder appendQueryParameter(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public String build() {
        return builder.build().toString();
    }
}
