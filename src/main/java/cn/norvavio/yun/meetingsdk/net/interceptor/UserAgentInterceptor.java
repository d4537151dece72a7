/*
 * Sets the User-Agent header of each outgoing request to the string HttpHeader builds, logs it,
 * and proceeds with the rebuilt request.
 */
package cn.norvavio.yun.meetingsdk.net.interceptor;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.net.HttpHeader;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {
    @Override
    @NonNull
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any User-Agent already on the request instead of adding a second one.
        builder.header("User-Agent", HttpHeader.getUserAgent());
        Request request = builder.build();
        // Calls getUserAgent again, which returns the string cached by the call above.
        LogUtil.d("TVWebSocket HttpHeader: ", HttpHeader.getUserAgent());
        return chain.proceed(request);
    }
}
