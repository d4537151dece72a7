package cn.norvavio.obderio.http;

import app.http.HttpRequest2;
import app.http.RequestBody;

import cloud.melberio.ZoneSession;

import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.model.session.SignKeyPair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one request to a server of the account API: flag 2 posts the parameters as a form, any
 * other flag is a GET. The path goes under the server's URL, query parameters after it; build()
 * makes the HttpRequest2 and signs it with the key pair (SignKeyPair.DEFAULT when none is given).
 */
public class AccountRequest {
    public static final int POST = 2;
    private static final String FORM = "application/x-www-form-urlencoded";

    private final String server;
    private final SignKeyPair keyPair;
    private final int flag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String path = "";
    private String tag;
    private BaseApi owner;

    public AccountRequest(String server, SignKeyPair keyPair, int flag) {
        this.server = server;
        this.keyPair = keyPair != null ? keyPair : SignKeyPair.DEFAULT;
        this.flag = flag;
    }

    public AccountRequest(String server, int flag) {
        this(server, null, flag);
    }

    public AccountRequest(ZoneSession session, SignKeyPair keyPair, int flag) {
        this(session.getUrl(), keyPair, flag);
    }

    public AccountRequest(ZoneSession session, int flag) {
        this(session.getUrl(), null, flag);
    }

    public AccountRequest setOwner(BaseApi owner) {
        this.owner = owner;
        return this;
    }

    public AccountRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AccountRequest setApiName(String name) {
        return setTag(name);
    }

    public AccountRequest setMethodName(String name) {
        return setTag(name);
    }

    public AccountRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public AccountRequest setUrl(String path) {
        return setPath(path);
    }

    /** A null value sends nothing; a second value of a name replaces the first. */
    public AccountRequest addParam(String name, Object value) {
        if (value != null) {
            params.put(name, String.valueOf(value));
        }
        return this;
    }

    public AccountRequest addStringParam(String name, String value) {
        return addParam(name, value);
    }

    public AccountRequest putParam(String name, Object value) {
        return addParam(name, value);
    }

    public AccountRequest setParam(String name, Object value) {
        return addParam(name, value);
    }

    public AccountRequest addBodyParam(String name, Object value) {
        return addParam(name, value);
    }

    public AccountRequest addIntQueryParam(String name, int value) {
        return addQueryParam(name, value);
    }

    public AccountRequest addQueryParam(String name, Object value) {
        if (value != null) {
            query.put(name, String.valueOf(value));
        }
        return this;
    }

    /** A second value of a header is joined to the first with ';' (cookies). */
    public AccountRequest addHeader(String name, String value) {
        String old = headers.get(name);
        headers.put(name, old == null ? value : old + ';' + value);
        return this;
    }

    public HttpRequest2 build() {
        String base = server == null ? "" : server;
        if (base.endsWith("/") && path.startsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Map<String, String> q = query;
        if (flag != POST && !params.isEmpty()) {
            // A GET carries its parameters in the query.
            q = new LinkedHashMap<>(params);
            q.putAll(query);
        }
        String url = base + path + (q.isEmpty() ? "" : (path.contains("?") ? "&" : "?") + encode(q));
        String name = tag;
        if (owner != null && owner.getModuleAlias() != null && owner.getModuleAlias().length() > 0) {
            name = owner.getModuleAlias() + "-" + tag;
        }
        HttpRequest2 request = new HttpRequest2().setUrl(url).setTag(name);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.setHeader(h.getKey(), h.getValue());
        }
        RequestBody body = null;
        if (flag == POST) {
            body = new RequestBody(FORM, encode(params));
            request.post(body);
        } else {
            request.get();
        }
        keyPair.sign(request, body, flag == POST ? FORM : "", url);
        return request;
    }

    private static String encode(Map<String, String> values) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
