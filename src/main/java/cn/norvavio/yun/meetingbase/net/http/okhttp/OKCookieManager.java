/*
 * Implements ICookieManager by forwarding clearing and storing of cookies to one CookieJarImpl,
 * created in the constructor and handed to OkHttp through getCookieJar.
 */
package cn.norvavio.yun.meetingbase.net.http.okhttp;

import cn.norvavio.yun.meetingbase.net.CookieJarImpl;
import cn.norvavio.yun.meetingbase.net.http.ICookieManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;

public class OKCookieManager implements ICookieManager {
    private CookieJarImpl cookieJar;

    public OKCookieManager() {
        this.cookieJar = new CookieJarImpl();
    }

    @Override
    public void clearCookie() {
        if (cookieJar != null) {
            cookieJar.clearCookie();
        }
    }

    @Override
    public CookieJar getCookieJar() {
        return cookieJar;
    }

    @Override
    public void putCookie(String urlStr, Cookie cookie) {
        if (cookieJar != null) {
            cookieJar.putCookie(urlStr, cookie);
        }
    }

    @Override
    public void putCookie(String urlStr, Cookie cookie, boolean override) {
        if (cookieJar != null) {
            cookieJar.putCookie(urlStr, cookie, override);
        }
    }
}
