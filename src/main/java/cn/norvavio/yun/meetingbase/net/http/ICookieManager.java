package cn.norvavio.yun.meetingbase.net.http;

import okhttp3.Cookie;
import okhttp3.CookieJar;

/**
 * Implementations supply the CookieJar for the HTTP client and store cookies per url, either
 * persistently or not.
 */
public interface ICookieManager {
    /**
     * 获取CookieJar类
     */
    CookieJar getCookieJar();

    /**
     * 保存cookie
     *
     * @param url    需要存放在cookie对应的url
     * @param cookie cookie对象
     */
    void putCookie(String url, Cookie cookie);

    /**
     * 保存cookie，可以根据isPersistent 判断是否持久化
     *
     * @param url          需要存放在cookie对应的url
     * @param cookie       cookie对象
     * @param isPersistent 是否持久化
     */
    void putCookie(String url, Cookie cookie, boolean isPersistent);

    /**
     * 清除所有存储cookie
     */
    void clearCookie();
}
