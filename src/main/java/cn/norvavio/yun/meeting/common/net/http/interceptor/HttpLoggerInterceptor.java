/*
 * Logs request and response details, but only for requests that carry the header
 * http_log_debug_enable with the value 1. The call proceeds first. Then the request's method, URL,
 * headers and text body are logged, followed by the response's URL, code, protocol, message and
 * text body. Reading a text response body consumes it, so logForResponse returns a copy of the
 * response whose body is rebuilt from the string it read. Non-text bodies are only noted and never
 * read.
 */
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

    /**
     * Counts as text any main type "text" or the subtypes json, xml and html; types such as images
     * or multipart count as binary and are not printed.
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            return mediaType.subtype().equals("json")
                    || mediaType.subtype().equals("xml")
                    || mediaType.subtype().equals("html")
                    || mediaType.subtype().equals("")
                    ;
        }
        return false;
    }

    /**
     * Logging is switched on per request by the header value exactly "1"; a missing header or any
     * other value leaves it off.
     */
    private boolean logDebugEnable(Request request) {
        Headers headers = request.headers();
        if (null != headers && headers.size() > 0) {
            return "1".equals(headers.get("http_log_debug_enable"));
        }
        return false;
    }

    private void logForRequest(Request request) {

        try {
            String url = request.url().toString();
            Headers headers = request.headers();
            LogUtil.d(TAG, "========request'log=======");
            LogUtil.d(TAG, "method : " + request.method());
            LogUtil.d(TAG, "url : " + url);

            if (null != headers && headers.size() > 0) {
                LogUtil.d(TAG, "headers : " + headers);
            }

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    LogUtil.d(TAG, "requestBody's contentType : " + mediaType);
                    if (isText(mediaType)) {
                        LogUtil.d(TAG, "requestBody's content : " + getRequestBody(request.body()));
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
            // The built copy shares the same body object, so reading it below also consumes the
            // original response's body.
            Response clone = response.newBuilder().build();
            LogUtil.d(TAG, "url : " + clone.request().url());
            LogUtil.d(TAG, "code : " + clone.code());
            LogUtil.d(TAG, "protocol : " + clone.protocol());
            if (!TextUtils.isEmpty(clone.message())) {
                LogUtil.d(TAG, "message : " + clone.message());
            }

            ResponseBody body = clone.body();
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    LogUtil.d(TAG, "responseBody's contentType : " + mediaType.toString());
                    if (isText(mediaType)) {
                        String resp = body.string();
                        LogUtil.d(TAG, "responseBody's content : " + resp);

                        // The string just read is wrapped in a new body with the same media type
                        // and returned in place of the original, so later readers still get the
                        // content; the closing log line is skipped on this path.
                        body = ResponseBody.create(mediaType, resp);
                        return response.newBuilder().body(body).build();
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
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Logging runs only after proceed returns, so the request lines appear once the call has
        // completed.
        if (logDebugEnable(request)) {
            logForRequest(request);
            return logForResponse(response);
        }
        return response;
    }
}
