/*
 * In-memory OkHttp cookie jar keyed by host string. Cookies from a response are checked, then
 * replace any stored cookie of the same name for that host. A request gets that host's list after
 * expired entries are removed and the rest are checked again. Callers can also add cookies
 * directly, with or without replacement, and clear everything. All reads and writes of the map and
 * its lists synchronize on cookieStore.
 */
package cn.norvavio.yun.meetingbase.net;

import android.util.Log;

import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    private static final String TAG = "CookieJarImpl";
    /**
     * The lists are edited in place and reused across calls, so every access holds this map's
     * monitor.
     */
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * Always returns a fresh list, never null: null or empty input, or any exception while
     * checking, gives an empty list, so the request carries no cookies.
     */
    private List<Cookie> filterCookie(List<Cookie> cookies) {
        try {
            if (cookies == null || cookies.size() == 0) {
                return new ArrayList<>();
            }
            List<Cookie> validCookies = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (isValidateCookie(cookie)) {
                    validCookies.add(cookie);
                } else {
                    Log.i(TAG, "filterCookie --> hit filter cookie = " + (cookie == null ? "null" : cookie.toString()));
                }
            }
            return validCookies;
        } catch (Exception e) {
            Log.e(TAG, "filterCookie --> have exption =" + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * <h1>检测 cookie </h1>
     * true : 合法 <br/>
     * false : cookie中包含 emoji 和中文，非法
     */
    private boolean isValidateCookie(Cookie cookie) {
        if (cookie == null
                || CommonUtil.isEmoji(cookie.name()) || CommonUtil.isEmoji(cookie.value())
                || CommonUtil.isContainChinese(cookie.name()) || CommonUtil.isContainChinese(cookie.value())) {
            return false;
        }
        return true;
    }

    public void clearCookie() {
        synchronized (cookieStore) {
            LogUtil.d(TAG, "clearCookie");
            cookieStore.clear();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        synchronized (cookieStore) {
            // Expired cookies are pruned from the stored list; other rejected cookies are only
            // filtered on each read and stay in the map.
            List<Cookie> stored = cookieStore.get(url.host());
            if (stored != null) {
                long now = System.currentTimeMillis();
                Iterator<Cookie> iterator = stored.iterator();
                while (iterator.hasNext()) {
                    // expiresAt is in epoch milliseconds, so a cookie expiring at 1000 is removed
                    // when now is 1001 but kept when now is exactly 1000.
                    if (iterator.next().expiresAt() < now) {
                        iterator.remove();
                    }
                }
            }
            List<Cookie> cookies = filterCookie(stored);
            return cookies != null ? cookies : new ArrayList<>();
        }
    }

    public void putCookie(String domainName, Cookie cookie, boolean allowRepeat) {
        if (!isValidateCookie(cookie)) {
            return;
        }
        // true appends even if a cookie with that name is already stored; false replaces the
        // stored one.
        if (allowRepeat) {
            putCookie(domainName, cookie);
        } else {
            putCookieNotRepeat(domainName, cookie);
        }
    }

    public void putCookieNotRepeat(String domainName, Cookie cookie) {
        if (!isValidateCookie(cookie)) {
            return;
        }
        synchronized (cookieStore) {
            // Invalid cookies return before the lock is taken, so a host entry is only created
            // when a cookie is actually added.
            List<Cookie> cookies = cookieStore.get(domainName);
            if (cookies == null) {
                cookies = new ArrayList<>();
            }
            //不重复添加
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie tmpCookie = iterator.next();
                //相同 name 的旧 cookie 先移除,避免cookie重复
                if (tmpCookie.name().equals(cookie.name())) {
                    iterator.remove();
                }
            }
            cookies.add(cookie);
            cookieStore.put(domainName, cookies);
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> cookies2 = new ArrayList<>(cookies);
        // Within one response, a later cookie with a repeated name replaces the earlier one, so
        // only the last of them is kept.
        for (Cookie cookie : cookies2) {
            putCookie(url.host(), cookie, false);
        }
    }

    public void putCookie(String domainName, Cookie cookie) {
        if (!isValidateCookie(cookie)) {
            return;
        }
        synchronized (cookieStore) {
            List<Cookie> cookies = cookieStore.get(domainName);
            if (cookies == null) {
                cookies = new ArrayList<>();
            }
            // No name check here, so two cookies named sid can both be stored and both are sent.
            cookies.add(cookie);
            LogUtil.d(TAG, "putCookie | domain = " + domainName);
            cookieStore.put(domainName, cookies);
        }
    }
}
