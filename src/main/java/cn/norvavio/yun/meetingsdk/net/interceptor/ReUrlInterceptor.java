package cn.norvavio.yun.meetingsdk.net.interceptor;

import androidx.annotation.NonNull;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.w;
import okhttp3.x;

public class ReUrlInterceptor implements x {

    private static final String TAG = "ReUrlInterceptor";

    @Override
    @NonNull
    public d0 intercept(@NonNull x.a chain) {
        b0 request = chain.d();

        // Every request is rebuilt so its URL carries the pair kmt_channel/kmeeting. Only the
        // rebuilt request is passed on.
        w.a newurl = request.k().j();
        newurl.a("kmt_channel", "kmeeting");
        w url = newurl.c();
        b0.a builder = request.h();
        builder.l(url);
        request = builder.b();
        d0 response = chain.a(request);

        return response;
    }
}
