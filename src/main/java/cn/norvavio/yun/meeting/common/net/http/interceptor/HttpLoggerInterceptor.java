package cn.norvavio.yun.meeting.common.net.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * http log
 */

public class HttpLoggerInterceptor extends BaseInterceptor {
    public static final String TAG = "HttpLoggerInterceptor";

    private boolean isText(MediaType mediaType) {
        if (mediaType.j() != null && mediaType.j().equals("text")) {
            return true;
        }
        if (mediaType.i() != null) {
            return mediaType.i().equals("json")
                    || mediaType.i().equals("xml")
                    || mediaType.i().equals("html")
                    || mediaType.i().equals("")
                    ;
        }
        return false;
    }

    private boolean logDebugEnable(Request request) {
        Headers headers = request.f();
        if (null != headers && headers.size() > 0) {
            return "1".equals(headers.c("http_log_debug_enable"));
        }
        return false;
    }

    private void logForRequest(Request request) {

        try {
            String url = request.l().toString();
            Headers headers = request.f();
            LogUtil.d(TAG, "========request'log=======");
            LogUtil.d(TAG, "method : " + request.h());
            LogUtil.d(TAG, "url : " + url);

            if (null != headers && headers.size() > 0) {
                LogUtil.d(TAG, "headers : " + headers);
            }

            RequestBody requestBody = request.a();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    LogUtil.d(TAG, "requestBody's contentType : " + mediaType);
                    if (isText(mediaType)) {
                        LogUtil.d(TAG, "requestBody's content : " + getRequestBody(request.a()));
                    } else {
                        LogUtil.d(TAG, "requestBody's content :  maybe [file part] , too large too print , ignored!");
                    }
                }
            }
            LogUtil.d(TAG, "========request'log=======end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response logForResponse(Response response) {

        try {
            LogUtil.d(TAG, "========response'log=======");
            Response clone = response.B().c();
            LogUtil.d(TAG, "url : " + clone.J().l());
            LogUtil.d(TAG, "code : " + clone.g());
            LogUtil.d(TAG, "protocol : " + clone.E());
            if (!TextUtils.isEmpty(clone.w())) {
                LogUtil.d(TAG, "message : " + clone.w());
            }

            ResponseBody body = clone.a();
            if (body != null) {
                MediaType mediaType = body.g();
                if (mediaType != null) {
                    LogUtil.d(TAG, "responseBody's contentType : " + mediaType.toString());
                    if (isText(mediaType)) {
                        String resp = body.s();
                        LogUtil.d(TAG, "responseBody's content : " + resp);

                        body = ResponseBody.create(mediaType, resp);
                        return response.B().body(body).c();
                    } else {
                        LogUtil.d(TAG, "responseBody's content :  maybe [file part] , too large too print , ignored!");
                    }
                }
            }
            LogUtil.d(TAG, "========response'log=======end");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.f();
        Response response = chain.proceed(request);
        if (logDebugEnable(request)) {
            logForRequest(request);
            return logForResponse(response);
        }
        return response;
    }
}
