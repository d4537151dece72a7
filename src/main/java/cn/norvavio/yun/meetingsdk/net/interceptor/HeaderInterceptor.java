package cn.norvavio.yun.meetingsdk.net.interceptor;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.x;

public class HeaderInterceptor implements x {
    public static final String TAG = "OkHttpUtils";

    private boolean showResponse;
    private String tag;

    public HeaderInterceptor(String tag) {
        this(tag, false);
    }

    public HeaderInterceptor(String tag, boolean showResponse) {
        // A null or empty tag falls back to TAG.
        this.tag = TextUtils.isEmpty(tag) ? TAG : tag;
        this.showResponse = showResponse;
    }

    /**
     * Stores the "Client-IP" header value in MeetingSDKApp when it is non-empty and differs from
     * the current one. Any exception is swallowed. The original response is always returned, never
     * newResponse.
     */
    private d0 response(d0 response) {
        try {
            d0 newResponse = response.P().c();
            Log.e(tag, "headers : " + newResponse.L().toString());
            if (newResponse.L() != null) {
                String ipAddress = newResponse.I("Client-IP");
                if (!TextUtils.isEmpty(ipAddress) && !TextUtils.equals(ipAddress, MeetingSDKApp.getInstance().getIP())) {
                    MeetingSDKApp.getInstance().setIP(ipAddress);
                }
                // showResponse only controls this debug line. The IP is stored either way.
                if (showResponse) {
                    LogUtil.d(tag, "Client-IP = " + ipAddress);
                }
            }
        } catch (Exception e) {
        }
        return response;
    }

    @Override
    public d0 intercept(x.a chain) {
        b0 request = chain.d();
        d0 response = chain.a(request);
        return response(response);
    }
}
