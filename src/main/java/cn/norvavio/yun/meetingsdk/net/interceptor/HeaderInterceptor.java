/*
 * Reads the Client-IP header of each HTTP response and stores it in MeetingSDKApp when it differs
 * from the IP held there, logging the headers as well. intercept passes the request on unchanged
 * and hands the response to the private response method, which returns the same object it
 * received.
 */
package cn.norvavio.yun.meetingsdk.net.interceptor;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import java.io.IOException;

public class HeaderInterceptor implements Interceptor {
    public static final String TAG = "OkHttpUtils";

    private boolean showResponse;
    private String tag;

    public HeaderInterceptor(String tag) {
        this(tag, false);
    }

    public HeaderInterceptor(String tag, boolean showResponse) {
        // A null or empty tag falls back to TAG, so log calls never get a blank tag.
        this.tag = TextUtils.isEmpty(tag) ? TAG : tag;
        this.showResponse = showResponse;
    }

    private Response response(Response response) {
        try {
            // Headers are read from a rebuilt copy, but the original response is what gets
            // returned.
            Response newResponse = response.newBuilder().build();
            // Logged at error level on every response, whatever showResponse is set to.
            Log.e(tag, "headers : " + newResponse.headers().toString());
            if (newResponse.headers() != null) {
                String ipAddress = newResponse.header("Client-IP");
                // Only a non-empty value that differs from the stored IP is written, so a repeated
                // identical header causes no update.
                if (!TextUtils.isEmpty(ipAddress) && !TextUtils.equals(ipAddress, MeetingSDKApp.getInstance().getIP())) {
                    MeetingSDKApp.getInstance().setIP(ipAddress);
                }
                // showResponse only controls this extra debug line; the IP update happens either
                // way.
                if (showResponse) {
                    LogUtil.d(tag, "Client-IP = " + ipAddress);
                }
            }
        } catch (Exception e) {
        }
        return response;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response(response);
    }
}
