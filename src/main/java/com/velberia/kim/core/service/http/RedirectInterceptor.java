/*
 * Watches responses for redirects and, when a redirect carries the sid cookie in its Set-Cookie
 * headers, passes that header to KIMRequestService; the response is returned unchanged.
 */
package com.velberia.kim.core.service.http;

import android.text.TextUtils;

import com.norvavio.woa.lib.wlog.WLog;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectInterceptor implements Interceptor {
    private static String TAG = "RedirectInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {

        // try the request
        Request request = chain.request();
        Response response = chain.proceed(request);

        WLog.d(TAG, "code:" + response.code() + " isRedirect:" + response.isRedirect() + " url:" + request.url());
        // isRedirect is true for codes 300, 301, 302, 303, 307 and 308, so only those trigger the
        // cookie scan.
        if (response.isRedirect()) {
            List<String> cookies = response.headers("set-cookie");
            WLog.d(TAG, "cookies count = " + (cookies == null ? 0 : cookies.size()));
            String result = findSidCookie(cookies);
            saveSid(result);
        }

        return response;
    }

    /**
     * Returns the whole first cookie header containing the sid name, or an empty string when the
     * list is null, empty or has no match.
     */
    private String findSidCookie(List<String> cookies) {
        if (cookies != null && !cookies.isEmpty()) {
            for (int i = 0; i < cookies.size(); i++) {
                String cookie = cookies.get(i);
                if (cookie.contains("wps_sid")) {
                    return cookie;
                }
            }
        }

        return "";
    }
    private void saveSid(String sidCookie) {
        // An empty result is only logged, so setSid is not called and any sid already stored is
        // kept.
        if (TextUtils.isEmpty(sidCookie)) {
            WLog.info(TAG,"setSid sid is null");
            return;
        }
        WLog.info(TAG,"setSid begin");
        KIMRequestService.getInstance().setSid(sidCookie);
    }
}
