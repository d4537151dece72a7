/*
 * Appends the query parameter kmt_channel=kmeeting to each request URL before passing the request
 * on; the response is returned as received.
 */
package cn.norvavio.yun.meetingsdk.net.interceptor;

import androidx.annotation.NonNull;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import java.io.IOException;

public class ReUrlInterceptor implements Interceptor {

    private static final String TAG = "ReUrlInterceptor";

    @Override
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl.Builder newurl = request.url().newBuilder();
        // addQueryParameter appends, so /x?a=1 becomes /x?a=1&kmt_channel=kmeeting, and a URL that
        // already has kmt_channel ends up with two.
        newurl.addQueryParameter("kmt_channel", "kmeeting");
        HttpUrl url = newurl.build();
        Request.Builder builder = request.newBuilder();
        builder.url(url);
        request = builder.build();
        Response response = chain.proceed(request);

        return response;
    }
}
