/*
 * Keeps an in-memory map of cookie names to values and mirrors each cookie into the HttpRequest
 * cookie store for one or more domains. setCookie writes one cookie, either to the domain it is
 * given or, when that is empty, to every domain from HttpConstant.Domain.getDomainSet. setCookies
 * merges a map into the stored cookies and then pushes every stored entry to every domain.
 * setCookieByUrl feeds setCookies from the WebView cookies for a URL. clearCookies, getCookie and
 * the setters lock on the map itself.
 */
package cn.norvavio.yun.meeting.common.net.http.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;

import cn.norvavio.yun.meeting.common.net.http.constant.HttpConstant;
import cn.norvavio.yun.meetingbase.net.http.HttpRequest;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 管理cookie的类
 */
public class MeetingCookieManager implements ICookieManager {
    private static final String TAG = "MeetingCookieManager";
    /**
     * Cookie name to value; also the lock object for map access in this class.
     */
    private final HashMap<String, String> mCookies = new HashMap<>();

    @Override
    public void clearCookies() {
        HttpRequest.clearCookie();
        synchronized (mCookies) {
            mCookies.clear();
        }
    }

    @Override
    public String getCookie(String key) {
        synchronized (mCookies) {
            // Both an empty map and a missing key give an empty string, never null.
            if (mCookies.size() <= 0) {
                return "";
            }
            String value = mCookies.get(key);
            return value == null ? "" : value;
        }
    }

    @Override
    public HashMap<String, String> getCookies() {
        // Returns the field itself, so callers see later changes to it.
        return mCookies;
    }

    @Override
    public String getCookiesAppendStr() {
        StringBuffer sb = new StringBuffer();
        // Builds "name=value; " for each entry, so {a=1} gives "a=1; " with a trailing separator;
        // the order follows the HashMap.
        Iterator it = mCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            System.out.println("key= " + entry.getKey());
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
        }
        return sb.toString();
    }

    @Override
    public void setCookie(String key, String value) {
        setCookie(key, value,"");
    }

    @Override
    public void setCookieByUrl(String url) {
        LogUtil.d(TAG, "setCookies setCookieByUrl url=" + url);
        // CommonUtil.getCookies turns the WebView cookie string for this URL into a map, which
        // setCookies then merges and pushes to all domains.
        HashMap<String, String> cookies = CommonUtil.getCookies(CookieManager.getInstance().getCookie(url));
        setCookies(cookies);
    }

    @Override
    public void setCookies(HashMap<String, String> hashMap) {
        LogUtil.d(TAG, "setCookies setCookies hashMap");
        HashSet<Map.Entry<String, String>> fixCookies;
        synchronized (mCookies) {
            if (null != hashMap) {
                mCookies.putAll(hashMap);
            }
            // The snapshot is taken under the lock, so the push loop below runs without holding it
            // and without seeing concurrent changes.
            fixCookies = new HashSet<>(mCookies.entrySet());
        }
        // Every stored cookie is pushed again for each domain, not only the new ones: 3 cookies
        // and 2 domains give 6 putCookie calls.
        List<String> domainList = HttpConstant.Domain.getDomainSet();
        for (Map.Entry<String, String> entry : fixCookies) {
            for (String domain : domainList) {
                HttpRequest.putCookie(domain, new Cookie.Builder().domain(domain)
                        .name(CommonUtil.getNotNull(entry.getKey()))
                        .value(CommonUtil.getNotNull(entry.getValue()))
                        .httpOnly()
                        .build(), false);
            }
        }
    }

    @Override
    public void setCookie(String key, String value, String domain) {
        // An empty or null key is ignored, and nothing is written anywhere.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null value is stored as an empty string, both in HttpRequest and in the map.
        value = TextUtils.isEmpty(value) ? "" : value;
        if (!TextUtils.isEmpty(domain)) {
            HttpRequest.putCookie(domain, new Cookie.Builder().domain(domain)
                    .name(key)
                    .value(value)
                    .httpOnly()
                    .build(), false);
        } else {
            // When no domain is given, the same cookie is written once for each configured domain.
            for (String d : HttpConstant.Domain.getDomainSet()) {
                HttpRequest.putCookie(d, new Cookie.Builder().domain(d)
                        .name(key)
                        .value(value)
                        .httpOnly()
                        .build(), false);
            }
        }

        synchronized (mCookies) {
            mCookies.put(key, value);
        }
    }
}
