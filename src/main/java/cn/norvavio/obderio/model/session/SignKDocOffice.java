/*
 * Signs requests like SignCookie, with the session's wps_sid and a fresh CSRF token. It also sends
 * the configured user agent as a wpsua cookie and an x-wpsua header, and sets an origin header.
 * Unlike SignCookie, it does not strip CSRF headers afterwards.
 */
package cn.norvavio.obderio.model.session;

import app.cloud.ServerConfig;

import selmevan.IoUtil;

import app.http.HttpRequest2;
import app.http.RequestBody;

/**
 * 直接用cookie来sign请求
 *
 */
public class SignKDocOffice extends SignKeyPair {
    private final Session mSession;

    public SignKDocOffice(Session session) {
        super("", "");
        mSession = session;
    }

    @Override
    public void sign(HttpRequest2 request, RequestBody entity, String reqMediaType, String url) {
        applyKsoHeaders(request);
        if (mSession != null) {
            String csrf = IoUtil.generateCsrfToken();
            String cookie = "";
            boolean auth = checkAuthCertificate(request, reqMediaType, url);
            if (!auth && mSession.getWpsSid() != null) {
                cookie = "wps_sid=" + mSession.getWpsSid();
            }
            String wpsUa = ServerConfig.getInstance().getConfig().getUserAgent();
            wpsUa = "wpsua=" + wpsUa;
            // For sid abc, token t and agent UA, the cookie becomes wps_sid=abc;csrf=t;wpsua=UA.
            // The x-wpsua header gets the same wpsua=UA text, prefix included.
            cookie = cookie + (cookie.isEmpty() ? "" : ";") + "csrf=" + csrf + ";" + wpsUa;
            request.appendHeader("Cookie", cookie);
            request.appendHeader("X-CSRFToken", csrf);
            request.appendHeader("x-wpsua", wpsUa);
            request.appendHeader("origin", "www.kdocs.cn");
            removeWpsSidCookie(request);//去除cookie中重复的wps_sid
        }
        applySignProcessor(request, reqMediaType, url);
    }
}
