package cn.norvavio.yun.meetingsdk.net.interceptor;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.net.HttpHeader;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.x;

public class UserAgentInterceptor implements x {
    @Override
    @NonNull
    public d0 intercept(x.a chain) {
        // Applies the cached string from HttpHeader to each request. The second getUserAgent call
        // below returns the same cached value.
        b0.a builder = chain.d().h();
        builder.d("User-Agent", HttpHeader.getUserAgent());
        b0 request = builder.b();
        LogUtil.d("TVWebSocket HttpHeader: ", HttpHeader.getUserAgent());
        return chain.a(request);
    }
}
