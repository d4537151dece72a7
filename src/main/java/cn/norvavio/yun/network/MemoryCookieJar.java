/*
 * Keeps cookies in memory only, in a map keyed by the exact host string. addCookie appends,
 * saveFromResponse merges, and loadForRequest returns a copy of every cookie stored for that host.
 * All three lock on the jar.
 */
package cn.norvavio.yun.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieJar implements CookieJar {
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    public synchronized void addCookie(String host, Cookie cookie) {
        List<Cookie> cookies = cookieStore.get(host);
        if(cookies==null) cookies=new ArrayList<>();
        cookies.add(cookie);
        cookieStore.put(host,cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        return cookies != null ? new ArrayList<>(cookies) : new ArrayList<Cookie>();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = cookieStore.get(url.host());
        List<Cookie> merged = stored != null ? new ArrayList<>(stored) : new ArrayList<Cookie>();
        for (Cookie cookie : cookies) {
            // The scan runs backward so that removals don't shift indexes not yet visited. Saving
            // a=1 and then a=2 with the same domain and path leaves only a=2.
            for (int i = merged.size() - 1; i >= 0; i--) {
                Cookie old = merged.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    merged.remove(i);
                }
            }
            merged.add(cookie);
        }
        cookieStore.put(url.host(),merged);
    }

}
