/*
 * Logs the method, URL and Cookie header of requests whose http_log_debug_enable header is "1".
 * Logging runs after chain.proceed returns, so a call that throws logs nothing, and the response
 * is passed through untouched.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.util.AESUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** 请求头开启调试时打印请求日志 */
public class NetHttpLoggerInterceptor extends BaseInterceptor {

    public static final String TAG = "NetHttpLoggerInterceptor";

    @Override
    public @NonNull Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (logDebugEnable(request)) {
            logForRequest(request);
        }
        return response;
    }

    private boolean logDebugEnable(Request request) {
        Headers headers = request.headers();
        if (headers != null && headers.size() > 0) {
            String value = headers.get("http_log_debug_enable");
            // Any other value, or no such header, disables logging.
            return "1".equals(value);
        }
        return false;
    }

    private void logForRequest(Request request) {
        try {
            String url = request.url().toString();
            Headers headers = request.headers();
            long startNs = System.currentTimeMillis();
            LogUtil.d(TAG, "========request'log=======");
            LogUtil.d(TAG, "method : " + request.method());
            LogUtil.d(TAG, "url : " + url);
            if (headers != null && headers.size() > 0) {
                String cookie = headers.get("Cookie");
                if (cookie != null) {
                    // The cookie is passed through AESUtil.defaultEncodeHex rather than logged as
                    // plain text.
                    LogUtil.w(TAG, "cookie : " + AESUtil.defaultEncodeHex(cookie.trim()));
                } else {
                    LogUtil.w(TAG, "cookie : null");
                }
            }
            // The measured time covers only these log calls, not the network round trip.
            long tookMs = System.currentTimeMillis() - startNs;
            LogUtil.d(TAG, "========request'log=======end costTime = " + tookMs + "ms\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
