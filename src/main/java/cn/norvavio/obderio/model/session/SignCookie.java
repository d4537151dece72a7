/*
 * Signs requests with the session's wps_sid cookie and a fresh CSRF token instead of a key-pair
 * digest. It therefore passes empty credentials to SignKeyPair and overrides sign without calling
 * the parent's signature computation.
 */
package cn.norvavio.obderio.model.session;

import selmevan.IoUtil;

import app.http.HttpRequest2;
import app.http.RequestBody;

public class SignCookie extends SignKeyPair {
    private final Session mSession;

    public SignCookie(Session session) {
        super("", "");
        mSession = session;
    }

    @Override
    public void sign(HttpRequest2 request, RequestBody entity, String reqMediaType, String url) {
        applyKsoHeaders(request);
        // With a null session, no cookie or token is added; only the kso headers, the CSRF header
        // removal and the sign processor step run.
        if (mSession != null) {
            // A new token is generated on every call and goes into both the Cookie and X-CSRFToken
            // headers. For sid abc and token t the cookie is wps_sid=abc;csrf=t, and with no sid
            // it is just csrf=t.
            String csrf = IoUtil.generateCsrfToken();
            String cookie = "";
            boolean auth = checkAuthCertificate(request, reqMediaType, url);
            if (!auth && mSession.getWpsSid() != null) {
                cookie = "wps_sid=" + mSession.getWpsSid();
            }
            cookie = cookie + (cookie.isEmpty() ? "" : ";") + "csrf=" + csrf;
            request.appendHeader("Cookie", cookie);
            request.appendHeader("X-CSRFToken", csrf);
            removeWpsSidCookie(request);//去除cookie中重复的wps_sid
        }
        IoUtil.removeCsrfHeaders(request);
        applySignProcessor(request, reqMediaType, url);
    }
}
