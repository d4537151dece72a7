/*
 * Adds shared parameters to outgoing requests, namely headers, query parameters and, for
 * form-encoded POSTs, extra body fields, all fetched from MeetingCommonHttpManager into the fields
 * of this interceptor. For each request, intercept fills those maps and then injects headers,
 * after injectAuthInfo has added custom headers, stored session cookies and a pop token. It then
 * injects query parameters and body fields and builds the new request. Requests tagged
 * MeetingWebSocket get only the header step. If any step throws, the exception is printed and the
 * original request proceeds.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.net.http.cookie.CookieKey;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.IMeetingBaseListener;
import cn.norvavio.yun.meetingbase.bean.auth.KMCertInfo;
import cn.norvavio.yun.meetingbase.net.MeetingHttpTag;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 公共参数
 */

public class CommonParamsInterceptor extends BaseInterceptor {
    private final static String TAG = "CommonParamsInterceptor";
    /**
     * Filled through MeetingCommonHttpManager on each request and read while this interceptor's
     * lock is held; nothing in this class removes entries, so entries added for an earlier request
     * remain.
     */
    private final Map<String, String> queryParamsMap = new HashMap<>();
    private final Map<String, String> paramsMap = new HashMap<>();
    private final Map<String, String> headerParamsMap = new HashMap<>();
    private final List<String> headerLinesList = new ArrayList<>();

    /**
     * Only POST requests whose body has the media subtype x-www-form-urlencoded qualify, so GET,
     * JSON or multipart requests return false.
     */
    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }
        if (!TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * Asks the app listener for custom headers and credentials for this request's URI and method;
     * without a listener nothing is added.
     */
    private void injectAuthInfo(Request request) {
        try {
            IMeetingBaseListener listener = AppUtil.getInstance().getListener();
            if (listener == null) {
                return;
            }
            Map<String, String> customHeader = listener.getCustomHeader();
            if (customHeader != null && !customHeader.isEmpty()) {
                for (Map.Entry<String, String> entry : customHeader.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty key or an empty value are skipped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        headerParamsMap.put(key, value);
                    }
                }
            } else {
                LogUtil.d(TAG, "injectAuthInfo | customHeader is empty");
            }

            KMCertInfo certInfo = listener.getCertInfoWithURI(request.url().uri().toString(), request.method());
            boolean deviceBodyAuth = listener.isForbidWpsSid();
            LogUtil.d(TAG, "injectAuthInfo | certInfo" + certInfo + ""
                    + "" + deviceBodyAuth + ""
                    + TextUtils.isEmpty(listener.getWpsSid()));
            // When the listener reports isForbidWpsSid and the cert info carries an auth cookie
            // string, each cookie parsed from that string is stored. Otherwise the listener's
            // session id is stored under CookieKey.WPS_SID. In both cases setCookie pushes the
            // cookie to every configured domain.
            if (deviceBodyAuth &&
                    certInfo != null && !TextUtils.isEmpty(certInfo.authCookiesString)) {
                LogUtil.d(TAG, "certInfo | popToken is null = " + TextUtils.isEmpty(certInfo.popToken));
                Map<String, String> map = parseCookieString(certInfo.authCookiesString);
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> map2 : map.entrySet()) {
                        //设置cookie
                        MeetingCommonHttpManager.getInstance().getCookieManager().setCookie(map2.getKey(), map2.getValue());
                    }
                }
            } else {
                //设置cookie
                MeetingCommonHttpManager.getInstance().getCookieManager().setCookie(CookieKey.WPS_SID, listener.getWpsSid());
            }
            // A non-empty pop token becomes the X-Pop-Token header, whichever cookie branch ran.
            if (certInfo != null && (!TextUtils.isEmpty(certInfo.popToken))) {
                headerParamsMap.put("X-Pop-Token", certInfo.popToken);
            }
        } catch (Exception e) {
            // A failure here is printed, and injection goes on with whatever headers were already
            // collected.
            e.printStackTrace();
        }
    }

    //将公共参数注入到Header中
    private void injectParamIntoHeader(Request request, Request.Builder requestBuilder) {
        // Auth info has to be gathered first so that its headers are in headerParamsMap before the
        // map is copied onto the request.
        injectAuthInfo(request);
        if (headerParamsMap.size() > 0) {
            Iterator iterator = headerParamsMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = headerParamsMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    // addHeader appends, so a header of the same name already on the request is
                    // kept and a second value is added.
                    requestBuilder.addHeader(key, value).build();
                }
            }
        }

        Headers.Builder headerBuilder = request.headers().newBuilder();
        if (headerLinesList.size() > 0) {
            Iterator iterator = headerLinesList.iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                headerBuilder.add(line);
            }
            requestBuilder.headers(headerBuilder.build());
        }
    }

    // 请求类型为：url-encoded   参数注入到 body 中
    private void injectParamsIntoBody(Request request, Request.Builder requestBuilder) {
        // With an empty paramsMap, or a request that is not form-encoded, the body stays
        // untouched.
        if (paramsMap.size() == 0) {
            return;
        }
        if (canInjectIntoBody(request)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry: paramsMap.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            FormBody formBody = formBuilder.build();
            String postBodyString = "";
            try {
                postBodyString = getRequestBody(Objects.requireNonNull(request.body()));
                // Joins the existing and new form fields with "&": the body "a=1" plus params
                // {b=2} gives "a=1&b=2", and an empty body gives just "b=2".
                postBodyString += ((postBodyString.length() > 0) ? "&" : "") + getRequestBody(formBody);
                requestBuilder.post(RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 将公共参数注入到Url中
    private void injectParamsIntoUrl(HttpUrl.Builder httpUrlBuilder, Request.Builder requestBuilder, Map<String, String> paramsMap) {
        // addQueryParameter adds rather than replaces, so a name already in the URL appears twice;
        // the URL is replaced only when there is at least one parameter.
        if (paramsMap.size() == 0) {
            return;
        }
        Iterator iterator = paramsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        requestBuilder.url(httpUrlBuilder.build());
    }

    // 解析  cookies，返回Map   key: 键名  value: cookie值
    private Map<String, String> parseCookieString(String cookies) {
        // Splits "a=1; b=x=y; c" into {a=1, b=x=y, c=""}: pairs are split on semicolons, trimmed,
        // and cut at the first "=" only.
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return cookieMap;
        }
        try {
            String cookieString = cookies.replaceAll("", "");
            if (TextUtils.isEmpty(cookieString)) {
                return cookieMap;
            }
            // 按分号分割
            String[] cookiePairs = cookieString.split(";");
            for (String pair : cookiePairs) {
                // 去除空格并分割键值对
                String[] keyValue = pair.trim().split("=", 2);
                if (keyValue.length == 2) {
                    cookieMap.put(keyValue[0], keyValue[1]);
                } else if (keyValue.length == 1) {
                    cookieMap.put(keyValue[0], "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookieMap;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        try {
            if (request == null) {
                // A null request is passed straight on without injection.
                return chain.proceed(request);
            }
            // The parameter maps are fields shared by every request through this interceptor, so
            // one request at a time fills and reads them.
            synchronized (this) {
                // WebSocket calls are recognised by a MeetingHttpTag whose request tag is
                // MeetingWebSocket. Every other request, including an untagged one, gets header,
                // query and body injection.
                if (request.tag() == null || !(request.tag() instanceof MeetingHttpTag) || !"MeetingWebSocket".equals(MeetingHttpTag.getRequestTag(request.tag()))) {
                    Request.Builder requestBuilder = request.newBuilder();
                    //获取全局参数
                    MeetingCommonHttpManager.getInstance().getPublicQueryParam(queryParamsMap);
                    MeetingCommonHttpManager.getInstance().getPublicHeaderParams(headerParamsMap);
                    MeetingCommonHttpManager.getInstance().getPublicBodyParam(paramsMap);
                    //将公共参数注入到Header中
                    injectParamIntoHeader(request, requestBuilder);
                    //将公共参数注入到Url中
                    injectParamsIntoUrl(request.url().newBuilder(), requestBuilder, queryParamsMap);
                    //将公共参数注入到Body中
                    injectParamsIntoBody(request, requestBuilder);
                    // The rebuilt request replaces the local variable only here, so an exception
                    // anywhere above leaves the original request to proceed.
                    request = requestBuilder.build();
                } else {
                    Request.Builder requestBuilder = request.newBuilder();
                    //获取全局参数
                    MeetingCommonHttpManager.getInstance().getPublicHeaderParams(headerParamsMap);
                    //将公共参数注入到Header中
                    injectParamIntoHeader(request, requestBuilder);
                    request = requestBuilder.build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(request);
    }
}
