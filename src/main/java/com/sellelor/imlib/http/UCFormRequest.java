/*
 * Holds one IM request's form parameters. A GET request puts them into the query string, and a
 * POST request sends them as a UTF-8 body. setCommonParams adds the logged-in user's id and token
 * from IMManager unless the caller set them. clearSessionParam removes the session entries again.
 * The encoding is rebuilt from the list on every getURL and getParameterBytes call, so parameter
 * changes must come before those calls.
 */
package com.sellelor.imlib.http;

import com.sellelor.common.baselib.base.NameValuePair;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.IMUser;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A request whose parameters are form fields: in the URL for GET, url-encoded in the body for POST. */
public class UCFormRequest extends UCRequest {
    private final List<NameValuePair> params;

    public UCFormRequest(String url, List<NameValuePair> params, String method) {
        super(url, method);
        // A copy, so adding the common params never changes the caller's list; a null list becomes
        // empty.
        this.params = params != null ? new ArrayList<>(params) : new ArrayList<NameValuePair>();
    }

    @Override
    public URL getURL() throws MalformedURLException {
        // A POST request, or one without params, opens the URL as given.
        if (isPostMethod() || params.isEmpty()) {
            return super.getURL();
        }
        return new URL(getUrl() + (getUrl().contains("?") ? "&" : "?") + encodeParams());
    }

    @Override
    public boolean containsParam(String name) {
        for (NameValuePair param : params) {
            if (param.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** user_id and session_id as the IM send path carries them: the user id and the login token. */
    @Override
    public void setCommonParams() {
        IMUser user = IMManager.INSTANCE.getUser();
        // A caller's own user_id or session_id is kept, and no second entry is added.
        if (!containsParam("user_id")) {
            params.add(new NameValuePair("user_id", String.valueOf(user.getUserId())));
        }
        if (!containsParam("session_id")) {
            params.add(new NameValuePair("session_id", user.getToken()));
        }
    }

    @Override
    public void clearSessionParam() {
        for (Iterator<NameValuePair> it = params.iterator(); it.hasNext(); ) {
            String name = it.next().getName();
            // Both spellings are removed, although setCommonParams adds back only session_id.
            if (name.equals("session_id") || name.equals("sessionId")) {
                it.remove();
            }
        }
    }

    @Override
    public byte[] getParameterBytes() {
        return encodeParams().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean isFormParamType() {
        return true;
    }

    @Override
    public boolean isJSONParamType() {
        return false;
    }

    private String encodeParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Name and value are URL-encoded in UTF-8: ("q", "a b") gives "q=a+b", and a null
                // value gives "q=".
                sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
                if (param.getValue() != null) {
                    sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
