package cn.norvavio.yun.meeting.common.net.http.cookie;

import java.util.HashMap;

/**
 * The meeting service's cookies by name; implementations also hand each one to the HTTP client
 * for every meeting domain (see MeetingCookieManager).
 */
public interface ICookieManager {
    void clearCookies();

    String getCookie(String key);

    HashMap<String, String> getCookies();

    /** All cookies as "k=v; k2=v2; ". */
    String getCookiesAppendStr();

    void setCookie(String key, String value);

    /** Takes over the cookies the WebView holds for url. */
    void setCookieByUrl(String url);

    void setCookies(HashMap<String, String> hashMap);

    /** An empty domain sets the cookie on every meeting domain. */
    void setCookie(String key, String value, String domain);
}
