/*
 * Base class for building and running OkHttp requests from a RequestParams object held in
 * requestParams, which subclasses fill in initParams. buildRequestBody turns those params into a
 * JSON, URL-encoded or multipart body, and subclasses supply buildCall and getRequestParams. All
 * three request overloads go through buildCall: one executes synchronously and returns an
 * HttpResponse, one enqueues and reports through IHttpCallback, and one hands the call to
 * DownloadManager. The first two copy what and url into the response before any network work, and
 * all requests and outcomes are logged under TAG().
 */
package cn.norvavio.yun.meetingbase.net.http.okhttp.request;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.net.IRequestManager;
import cn.norvavio.yun.meetingbase.net.OKRequestManager;
import cn.norvavio.yun.meetingbase.net.http.body.ProgressMultipartRequestBody;
import cn.norvavio.yun.meetingbase.net.http.callback.IDownLoadListener;
import cn.norvavio.yun.meetingbase.net.http.callback.IHttpCallback;
import cn.norvavio.yun.meetingbase.net.http.download.DownloadManager;
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class Request<P extends RequestParams> {

    public static final MediaType JSON_ENCODE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType URL_ENCODED = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Filled by the subclass in initParams; the body builder, the loggers and the first two
     * request methods read it and treat null as having no request data.
     */
    public P requestParams;
    protected OkHttpClient okHttpClient;
    protected IRequestManager okHttpRequestManager;


    /**
     * With a null manager the constructor returns before initParams, leaving the client, the
     * manager and requestParams unset. initParams is called from this constructor, so it runs
     * before the subclass's own field initializers and must not depend on them.
     */
    public Request(OKRequestManager requestManager) {
        if (requestManager == null) {
            return;
        }

        this.okHttpRequestManager = requestManager;
        this.okHttpClient = requestManager.getClient();

        initParams();
    }

    public abstract String TAG();

    public abstract void initParams();

    public abstract P getRequestParams();

    /**
     * Negative codes stored in HttpResponse when there is no real HTTP status, so they cannot be
     * confused with HTTP status codes, which are positive.
     */
    public static final class ResponseCode {
        public static final int CODE_RESPONSE_NULL = -1001;
        public static final int CODE_EXCEPTION = -1002;
        public static final int CODE_NETWORK_NONE = -1003;
    }

    /**
     * 回调到UI层失败
     *
     * @param responseCallBack 回调接口
     * @param what             请求标志
     * @param response         返回的数据
     */
    private void callBackFail(final IHttpCallback responseCallBack, final int what, final HttpResponse response) {

        if (responseCallBack == null) {
            return;
        }

        responseCallBack.onFailed(what, response);
    }

    /**
     * 回调到UI层成功
     *
     * @param responseCallBack 回调的接口
     * @param what             请求标志
     * @param response         返回的数据
     */
    private void callBackSuccess(final IHttpCallback responseCallBack, final int what, final HttpResponse response) {

        if (responseCallBack == null) {
            return;
        }

        responseCallBack.onSucceed(what, response);
    }

    /**
     * 把Headers转换为Map
     *
     * @param headers 响应头
     * @return 头名称到值的Map
     */
    private Map<String, String> getHeader(final Headers headers) {

        final Map<String, String> headerMap = new HashMap<>();

        final Set<String> keys = headers.names();
        if (keys.isEmpty()) {
            return headerMap;
        }

        for (final String key : keys) {
            // Headers.get returns the last value for a name, so a header sent several times, such
            // as Set-Cookie, keeps only its last value in the map.
            final String value = headers.get(key);
            headerMap.put(key, value);
        }

        return headerMap;
    }


    /**
     * Returns null when requestParams is null, and also for the URL type with null params. The
     * JSON case always yields a body, which is empty when both jsonBody and params are absent.
     * responseCallBack is used only by the FORM case to report upload progress.
     */
    public RequestBody buildRequestBody(IHttpCallback responseCallBack){
        RequestBody requestBody = null;
        if (this.requestParams == null) {
            return null;
        }

        RequestParams.BodyType bodyType = this.requestParams.bodyType;
        final Map<String, Object> params = this.requestParams.params;
        final String jsonBody = this.requestParams.jsonBody;

        final List<File> files = this.requestParams.files;

        // A null bodyType is treated like the field's default, JSON.
        if (bodyType == null) {
            bodyType = RequestParams.BodyType.JSON;
        }
        switch (bodyType){
            case URL:
                if (params != null) {
                    requestBody = RequestBody.create(URL_ENCODED, transBodyToURL(params));
                }
                break;
            case JSON:
                // A non-empty jsonBody takes precedence, and params are then ignored.
                if(!TextUtils.isEmpty(jsonBody)){
                    requestBody = RequestBody.create(JSON_ENCODE, jsonBody);
                }else{
                    requestBody = RequestBody.create(JSON_ENCODE, transBodyToJson(params));
                }
                break;
            case FORM:
                try {
                    final int what = requestParams.what;
                    final ProgressMultipartRequestBody.Builder multipartBuilder = new ProgressMultipartRequestBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    // The listener captures what at build time and forwards per-part byte counts.
                    // It does nothing when no callback was given, as in the synchronous and
                    // download paths.
                    multipartBuilder.addProgressListener((part, bytesRead, contentLength) -> {
                        if (responseCallBack != null) {
                            responseCallBack.progress(what, part, bytesRead, contentLength);
                        }
                    });
                    String fileKey = "file";
                    if (requestParams != null && requestParams.fileKey != null) {
                        fileKey = requestParams.fileKey;
                    }
                    // Every file is added under the same field name, so several files produce
                    // repeated parts all named fileKey.
                    if (files != null) {
                        for (File file : files) {
                            if (file != null) {
                                multipartBuilder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                            }
                        }
                    }
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (entry != null) {
                                // Null values are sent as empty strings rather than skipped.
                                String value = "";
                                if (entry.getValue() != null) {
                                    value = entry.getValue().toString();
                                }
                                multipartBuilder.addFormDataPart(entry.getKey(), value);
                            }
                        }
                    }
                    requestBody = multipartBuilder.build();
                }catch (Exception e1){
                    e1.printStackTrace();
                    String fileKey = "file";
                    if (requestParams != null && requestParams.fileKey != null) {
                        fileKey = requestParams.fileKey;
                    }
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    if (files != null) {
                        for (File file : files) {
                            if (file != null) {
                                multipartBuilder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                            }
                        }
                    }
                    requestBody = multipartBuilder.build();
                }
                break;
        }

        return requestBody;
    }

    /**
     * 构建本次请求的Call
     *
     * @param responseCallBack 回调接口,可为空
     * @return 请求的Call
     */
    public abstract Call buildCall(final IHttpCallback responseCallBack);




    /**
     * 取消请求
     */
    public void cancel() {


        // Cancellation goes through the manager using requestParams.tag; nothing happens when
        // requestParams is null.
        if (requestParams != null) {
            okHttpRequestManager.cancelTag(requestParams.tag);
        }
    }

    public void outRequestLog() {
        if (requestParams != null) {
            LogUtil.d(TAG(), "Request Data [Url]=" + requestParams.url + "  [Tag]=" + requestParams.tag + "  [What]=" + requestParams.what + "  [BodyType]=" + requestParams.bodyType);
        } else {
            LogUtil.d(TAG(), "Request Data is Null");
        }
    }

    public void outResponseException(HttpResponse response, String errorMsg) {
        if (response != null) {
            LogUtil.d(TAG(), "Response have exception Data is [Code]=" + response.getCode() + "  [Url]=" + response.getUrl() + " [What]=" + response.getWhat() + "  [errorMsg]=" + errorMsg);
        } else {
            LogUtil.d(TAG(), "Response have exception  [errorMsg]=" + errorMsg);
        }
    }

    public void outResponseLog(HttpResponse response, boolean isSuccess) {
        String log = "Success  ";
        if (!isSuccess) {
            log = "Fail  ";
        }
        if (response != null) {
            LogUtil.d(TAG(), log + "Response Data is [Code]=" + response.getCode() + "  [Url]=" + response.getUrl() + " [What]=" + response.getWhat());
        } else {
            LogUtil.d(TAG(), log + "Response Data is Null");
        }
    }

    /**
     * 添加Heads
     *
     * @param builder 请求构建器
     */
    public okhttp3.Request.Builder setHeads(okhttp3.Request.Builder builder) {
        if (builder != null) {
            if (requestParams != null && requestParams.heads != null) {
                Map<String, String> headMap = requestParams.heads;
                for (Map.Entry<String, String> entry : headMap.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * Null params give an empty string, which buildRequestBody sends as a zero-length JSON body. A
     * new Gson instance is created on every call.
     */
    public String transBodyToJson(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    /**
     * 把 Map<String, Object>中的参数转为URL格式的String
     *
     * @return 参数
     */
    public String transBodyToURL(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            // Each entry is prefixed with '&', and both key and value are percent-encoded; a null
            // value becomes the text null. Order follows the map's iteration. For {a=1, b=x y}
            // this builds &a=1&b=x%20y.
            sb.append("&").append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(params.get(key))));
        }
        // Every entry starts with '&', so removing the first one leaves a=1&b=x%20y. An empty map
        // stays an empty string.
        return sb.toString().replaceFirst("&", "");
    }

    /**
     * Synchronous variant: execute blocks the calling thread, so it must not run on the Android
     * main thread. Any exception, including one from buildCall, sets CODE_EXCEPTION. When
     * buildCall returns null, nothing is sent, and the response holds only what and url yet is
     * logged as a success.
     */
    public HttpResponse request(){
        HttpResponse response = new HttpResponse();
        int what = requestParams != null ? requestParams.what : ResponseCode.CODE_RESPONSE_NULL;
        String url = requestParams != null ? requestParams.url : "";
        response.setWhat(what);
        response.setUrl(url);
        boolean isSuccess = true;
        try{
            outRequestLog();
            // No callback is passed, so a FORM body reports no upload progress here.
            Call call = buildCall(null);
            if(call != null){
                Response okRes = call.execute();
                if(okRes != null) {
                    response.setCode(okRes.code());
                    response.setHeader(getHeader(okRes.headers()));
                    // body().string() reads the whole body into memory and closes it. A non-2xx
                    // status is still stored with its content, since success here only means that
                    // a response arrived.
                    response.setContent(okRes.body().string());
                }else{
                    isSuccess = false;
                    response.setCode(ResponseCode.CODE_RESPONSE_NULL);
                }
            }
        } catch (Exception e) {
            isSuccess = false;
            outResponseException(response, e.getMessage());
            response.setCode(ResponseCode.CODE_EXCEPTION);
        }
        outResponseLog(response, isSuccess);
        return response;
    }



    /**
     * Asynchronous variant: the callback is invoked directly on OkHttp's callback thread, with no
     * switch to the UI thread in this class. Success means any HTTP response was read, whatever
     * its status, so callers must check getCode. If buildCall returns null, no callback fires at
     * all.
     */
    public void request(final IHttpCallback responseCallBack) {
        outRequestLog();

        final HttpResponse httpResponse = new HttpResponse();

        int what = requestParams != null ? requestParams.what : ResponseCode.CODE_RESPONSE_NULL;
        String url = requestParams != null ? requestParams.url : "";
        httpResponse.setWhat(what);
        httpResponse.setUrl(url);

        try {
            Call call = buildCall(responseCallBack);
            if (call != null) {
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // On transport failure the code is left as initialised, and the exception
                        // message is stored as the content.
                        if (e != null) {
                            httpResponse.setContent(e.getMessage());
                        }
                        outResponseLog(httpResponse, false);
                        callBackFail(responseCallBack, what, httpResponse);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response okHttpResponse) {
                        try {
                            if (okHttpResponse != null) {
                                httpResponse.setCode(okHttpResponse.code());
                                httpResponse.setHeader(getHeader(okHttpResponse.headers()));
                                httpResponse.setContent(okHttpResponse.body().string());
                            } else {
                                httpResponse.setCode(ResponseCode.CODE_RESPONSE_NULL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d("Request", "onResponse have exception");
                            httpResponse.setCode(ResponseCode.CODE_EXCEPTION);
                            outResponseException(httpResponse, e.getMessage());
                            callBackFail(responseCallBack, what, httpResponse);
                            return;
                        }
                        outResponseLog(httpResponse, true);
                        callBackSuccess(responseCallBack, what, httpResponse);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while building or enqueuing the call are reported with
            // CODE_RESPONSE_NULL, while failures reading the body use CODE_EXCEPTION.
            httpResponse.setCode(ResponseCode.CODE_RESPONSE_NULL);
            outResponseException(httpResponse, e.getMessage());
            callBackFail(responseCallBack, what, httpResponse);
        }
    }

    /**
     * Download variant: the call is built without a progress callback and passed with
     * downloadFileSavePath and the listener to DownloadManager, which handles the rest.
     */
    public void request(final IDownLoadListener responseCallBack) {
        outRequestLog();

        Call call = buildCall(null);

        DownloadManager.getInstance().handleDownloadRequest(call, requestParams.downloadFileSavePath, responseCallBack);
    }

}
