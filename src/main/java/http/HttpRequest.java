/*
 * Collects the parts of one request through chained setters, then assembles the URL, headers and
 * body in build() and passes the result to the signer.
 */
package http;

import app.http.HttpRequest2;
import app.http.RequestBody;

import cloud.melberio.ZoneSession;

import cn.norvavio.obderio.model.session.SignKeyPair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request of one annotated api method: method 0 GET, 1 PUT, 2 POST, else DELETE; a JSON
 * body, query parameters, headers and a path under the zone's URL. build() makes the HttpRequest2,
 * tagged with the aliases (or the zone name), and signs it with the key pair.
 */
public class HttpRequest {
    private static final String JSON = "application/json";

    private final ZoneSession zone;
    private final SignKeyPair signer;
    private final int method;
    private final StringBuilder aliases = new StringBuilder();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> query = new LinkedHashMap<>();
    private JSONObject body;
    private String path = "";

    public HttpRequest(ZoneSession zone, SignKeyPair signer, int method) {
        this.zone = zone;
        // A null signer falls back to SignKeyPair.DEFAULT, so build() can call it without a check.
        this.signer = signer != null ? signer : SignKeyPair.DEFAULT;
        this.method = method;
    }

    protected String getZoneName() {
        return zone.getName();
    }

    /** Empty aliases are skipped; the others are joined with '-'. */
    public HttpRequest addAlias(String alias) {
        if (alias != null && !alias.isEmpty()) {
            // Adding "a", "" and then "b" gives the tag "a-b".
            aliases.append(aliases.length() > 0 ? "-" : "").append(alias);
        }
        return this;
    }

    public HttpRequest appendPath(String part) {
        // A null part adds nothing, and parts are joined as given, with no separator inserted.
        path = path + (part == null ? "" : part);
        return this;
    }

    public String getPath() {
        return path;
    }

    public HttpRequest setPath(String path) {
        this.path = path;
        return this;
    }

    /** Replaces any earlier value. */
    public HttpRequest setHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A second value of a header is joined to the first with ';' (cookies). */
    public HttpRequest addHeader(String name, String value) {
        String old = headers.get(name);
        // Setting "x=1" and then adding "y=2" under the same name gives "x=1;y=2".
        headers.put(name, old == null ? value : old + ';' + value);
        return this;
    }

    public HttpRequest addQuery(String name, String value) {
        query.put(name, value);
        return this;
    }

    public HttpRequest putBody(String name, Object value) throws JSONException {
        // The body object is created on the first put, so a request with no puts keeps a null
        // body, which build() sends as "{}".
        if (body == null) {
            body = new JSONObject();
        }
        body.put(name, value);
        return this;
    }

    public HttpRequest setBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public HttpRequest2 build() {
        String base = zone.getUrl() == null ? "" : zone.getUrl();
        if (base.endsWith("/") && path.startsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        StringBuilder url = new StringBuilder(base).append(path);
        try {
            for (Map.Entry<String, String> e : query.entrySet()) {
                // The first parameter opens with '?' unless the path already holds one; names and
                // values are URL-encoded, and a null value becomes empty.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
        HttpRequest2 request = new HttpRequest2().setUrl(url.toString())
                .setTag(aliases.length() > 0 ? aliases.toString() : getZoneName());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.setHeader(h.getKey(), h.getValue());
        }
        RequestBody entity = null;
        // GET carries no entity; every other method sends a JSON body, even when nothing was put.
        if (method == 0) {
            request.get();
        } else {
            entity = new RequestBody(JSON, body == null ? "{}" : body.toString());
            if (method == 1) {
                request.put(entity);
            } else if (method == 2) {
                request.post(entity);
            } else {
                request.deleteWithBody(entity);
            }
        }
        // The signer gets the final URL with its query, the entity, and an empty content type for
        // GET.
        signer.sign(request, entity, entity == null ? "" : JSON, url.toString());
        return request;
    }
}
