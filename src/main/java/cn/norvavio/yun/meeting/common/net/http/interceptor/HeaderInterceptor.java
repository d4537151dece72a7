/*
 * After each call, reads the Client-IP response header and keeps the latest non-empty value in a
 * static field that getClientIp exposes; the response itself passes through unchanged.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取头部
 */
public class HeaderInterceptor extends BaseInterceptor {
    private final static String TAG = "HeaderInterceptor";

    /**
     * Shared by all instances, and empty until some response carries Client-IP.
     */
    private static String CLIENT_IP = "";

    public static String getClientIp(){
        return CLIENT_IP;
    }

    private Response response(Response response) {
        try {
            String clientIp = response.newBuilder().build().header("Client-IP");
            // Only a non-empty value that differs from the stored one replaces it and is logged,
            // so a repeated value logs nothing.
            if (!TextUtils.isEmpty(clientIp) && !TextUtils.equals(clientIp, CLIENT_IP)) {
                CLIENT_IP = clientIp;
                LogUtil.d(TAG, "headers clientIP: " + clientIp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        return response(response);
    }
}
