/*
 * Two debug lines bracket each call as it passes down the OkHttp chain. Both carry the request URL
 * so they can be matched.
 */
package cn.norvavio.yun.meetingsdk.net.interceptor;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.util.LogUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import java.io.IOException;

/**
 * Logs each request's method and URL and the response's code under the given tag.
 */
public class LoggerInterceptor implements Interceptor {
    public static final String TAG = "OkHttpUtils";
    private final String tag;

    public LoggerInterceptor(String tag) {
        // A null or empty tag falls back to TAG.
        this.tag = TextUtils.isEmpty(tag) ? TAG : tag;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.d(tag, "request : " + request.method() + " " + request.url());
        // If proceed throws, no response line is written and the exception reaches the caller.
        Response response = chain.proceed(request);
        LogUtil.d(tag, "response : " + response.code() + " " + request.url());
        return response;
    }
}
