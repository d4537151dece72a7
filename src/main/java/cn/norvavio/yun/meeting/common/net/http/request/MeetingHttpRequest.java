/*
 * Turns a request configuration, built fluently through the nested Builder, into one HTTP call
 * that runs on a shared request queue and reports back on the UI thread. request() either hands
 * this object to ServerEnvManager for some host tags or calls realRequest(). realRequest() signals
 * start, fails fast without a network, then takes either the download path or a method-specific
 * request, fills an HttpRequest.Builder from the Builder via getHttpBuilder, and posts it.
 * Responses return through the inner IHttpCallback: successes move to the UI thread and are routed
 * by status code in commonHandleResponse, while failures converge on onHttpFailed. The Builder is
 * the shared state, read at every stage through its static accessors.
 */
package cn.norvavio.yun.meeting.common.net.http.request;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.MeetingCommonResources;
import cn.norvavio.yun.meeting.common.net.MeetingRequestQueue;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meeting.common.net.http.parse.BaseResponseConverter;
import cn.norvavio.yun.meeting.common.net.http.parse.Response403Converter;
import cn.norvavio.yun.meeting.common.net.http.parse.ResponseV2Converter;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.net.http.HttpRequest;
import cn.norvavio.yun.meetingbase.net.http.callback.IDownLoadListener;
import cn.norvavio.yun.meetingbase.net.http.callback.IHttpCallback;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.Request;
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.JsonUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;

import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MeetingHttpRequest {
    private static final String TAG = "MeetingHttpRequest";
    /**
     * Set by realRequest or downloadFile when a request is dispatched; cancel() acts only after it
     * is set, so cancelling before request() does nothing.
     */
    private Request request;
    /**
     * Callback, download listener and params are read from this Builder at each stage rather than
     * copied, so changes made to it after build() still affect later steps.
     */
    public final Builder builder;



    /**
     * Adds the device id as a csrfmiddlewaretoken param and as an httpOnly csrf cookie for the
     * URL's host. The params map is created on the Builder if absent, so that getHttpBuilder's
     * later params() call carries the token. With an empty device id the map may already have been
     * created, but no token or cookie is added.
     */
    private void addCsrfParams(String url, HttpRequest.Builder builder, Builder request){
        if(request==null || builder==null){
            return;
        }
        Map<String, Object> params = Builder.getParams(request);
        if(params==null){
            params  = new HashMap<>();
            Builder.setParams2(request, params);
        }
        params=Builder.getParams(request);
        String csrfValue = AppUtil.getDeviceId();
        if(TextUtils.isEmpty(csrfValue)){
            LogUtil.e(TAG, "addCsrfParams csrfValue is null");
            return;
        }

        params.put("csrfmiddlewaretoken", csrfValue);
        // HttpUrl.parse returns null for a string that is not an absolute http or https URL. For
        // example, when getBaseUrl returned "" the url is just "meeting/list", so the param stays
        // but no cookie is set.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if(httpUrl==null){
            return;
        }
        String host = httpUrl.host();
        Cookie.Builder build = new Cookie.Builder()
                .domain(host)
                .name("csrf")
                .value(csrfValue);
        Cookie cookie = build.httpOnly().build();
        boolean isAddHost = false;
        builder.putCookie(host, cookie, isAddHost);
    }
    /**
     * 下载文件
     */
    private MeetingHttpRequest downloadFile() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        request = builder.get().build();
        getHttpBuilder(builder);
        postDownRequestQueue(request, this.builder == null ? null : Builder.getDownLoadListener(this.builder));

        return this;
    }
    /**
     * 取消当前的请求
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
            //取消下载
            if (builder != null && Builder.getDownLoadListener(this.builder) != null) {
                ThreadManager.getInstance().runOnUi(() -> {
                    Builder.getDownLoadListener(this.builder).onDownloadCancel();
                });

            }
        }
    }

    /**
     * Called on the UI thread from the inner callback's onSucceed. The alert and intercept events
     * are posted first, whatever the status code. Then 5xx becomes a formatted failure, 401 and
     * 403 go to the 403 converter, 200 goes to the configured or default v2 converter, and any
     * other code fails with the raw content. Example: code 502 ends in onHttpFailed(what, 502,
     * internal-error text formatted with 502).
     */
    public void commonHandleResponse(int what, HttpResponse response) {
        if (response == null) {
            return;
        }
        HttpCallback callback = Builder.getHttpCallback(builder);
        if (callback == null) {
            return;
        }
        int code = response.getCode();
        String message = response.getContent();
        //包含alert字段时通知弹出提示
        if (isShowAlert(message)) {
            LogUtil.i(TAG, "commonHandleResponse show alert");
            SimpleEventBus.getInstance().post(HttpEvent.event("http_event_api_support", message));
        }
        //返回 code == 120 时通知接口被拦截
        if (isInterceptCode(message)) {
            LogUtil.i(TAG, "commonHandleResponse show isInterceptCode");
            SimpleEventBus.getInstance().post(HttpEvent.event("http_event_isv_app_uninstall", message));
        }
        //系统类通用错误码，直接处理
        if (code >= 500 && code <= 599) {
            LogUtil.e(TAG, "服务器内部错误，errorCode:" + code + "，message:" + message);
            String errorMessage = String.format(AppUtil.getString(
                    MeetingCommonResources.string.meetingcommon_http_internal_error),
                    code);
            onHttpFailed(what, code, errorMessage);
            return;
        } else if (code == 403 || code == 401) {
            // 401 and 403 share a converter created per response; it is handed the callback and
            // the whole response.
            BaseResponseConverter converter = Response403Converter.create();
            converter.addHttpCallback(Builder.getHttpCallback(builder));
            converter.responseBodyConverter(what, response);
            return;
        } else if (code == 200) {
            // http请求成功, 返回数据处理(解析Bean数据)
            BaseResponseConverter converter = Builder.getResponseConverter(builder);
            HttpCallback httpCallback = Builder.getHttpCallback(builder);
            // A Builder without a responseConverter falls back to a new ResponseV2Converter for
            // each 200 response.
            if (converter == null) {
                converter = ResponseV2Converter.create();
            }
            // onResponseFinish is called after onSucceedSource, so the caller sees finish only
            // once the raw data has been delivered.
            if (httpCallback.mType == null) {
                // 没有解析Bean数据，直接返回原始结果
                LogUtil.w(TAG, "commonHandleResponse | mType is null, skip onSucceed.");
                Builder.getHttpCallback(builder).onSucceedSource(what, response);
                Builder.getHttpCallback(builder).onResponseFinish(what);
                return;
            }
            converter.addHttpCallback(httpCallback);
            converter.responseBodyConverter(what, response);
            return;
        }

        // Reached for codes outside 200, 401, 403 and 5xx, such as 204 or 404; the raw body text
        // becomes the failure message.
        onHttpFailed(what, code, message);
    }

    /**
     * 返回内容包含alert字段时需要弹出提示
     * @param message
     * @return
     */
    private boolean isShowAlert(String  message){
        try {
            if (TextUtils.isEmpty(message)){
                return false;
            }
            BaseResponseMessage responseMessage = new Gson().fromJson(message,BaseResponseMessage.class);
            if (responseMessage == null){
                return false;
            }
            return responseMessage.alert!=null;
        }catch (Exception e){
        }
        return false;
    }

    /**
     * 返回内容的 code == 120 时表示接口被拦截
     * @param message
     * @return
     */
    public boolean isInterceptCode(String message){
        try {
            if (TextUtils.isEmpty(message)){
                return false;
            }
            if (JsonUtils.isContainKeyForJson("code",message)){
            int errorCode = JsonUtils.getInt(message,"code",0);
            return  errorCode == 120;
            }
        }catch (Exception e){
        }
        return  false;
    }


    /**
     * Posts to the UI thread and delivers the failure to whichever of the HttpCallback (onFailed
     * then onResponseFinish) and the download listener are set. Exceptions thrown by either are
     * caught and printed, so they do not escape the UI runnable.
     */
    private void onHttpFailed(int what, int code, String message) {
        if (builder == null) {
            return;
        }
        ThreadManager.getInstance().runOnUi(() -> {
            try {
                HttpCallback httpCallback = Builder.getHttpCallback(builder);
                if (httpCallback != null) {
                    httpCallback.onFailed(what, code, message);
                    Builder.getHttpCallback(builder).onResponseFinish(what);
                }
                IDownLoadListener downLoadListener = Builder.getDownLoadListener(builder);
                if (downLoadListener != null) {
                    downLoadListener.onDownloadFailed(code, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Queues under the request URL as key, or "" when the request or its params are missing; the
     * runnable sends the request captured here with the given callback.
     */
    private void postRequestQueue(Request request, IHttpCallback callback) {
        String api = request == null || request.requestParams == null ? "" :
                request.requestParams.url;
        MeetingRequestQueue.getInstance().post(api, () -> {
            if (request != null) {
                request.request(callback);
            }
        });
    }

    /**
     * Unlike postRequestQueue, the runnable reads the field this.request when it runs, not the
     * argument, so an assignment to the field before the queue runs changes what is sent.
     */
    private void postDownRequestQueue(Request request, IDownLoadListener listener) {
        String api = request == null || request.requestParams == null ? "" :
                request.requestParams.url;
        MeetingRequestQueue.getInstance().post(api, () -> {
            if (this.request != null) {
                this.request.request(listener);
            }
        });
    }

    /**
     * 用户http请求调用者
     */
    private final IHttpCallback httpCallback = new IHttpCallback() {

        // No UI-thread switch here, because onHttpFailed posts to the UI thread itself.
        @Override
        public void onFailed(int what, HttpResponse response) {
            if (Builder.getHttpCallback(builder) == null || response == null) {
                return;
            }
            onHttpFailed(what, response.getCode(), response.getContent());
        }

        @Override
        public void onSucceed(int what, HttpResponse response) {
            if (Builder.getHttpCallback(builder) == null || response == null) {
                return;
            }
            // 切换到主线程处理, 减少http线程占用的时间
            ThreadManager.getInstance().runOnUi(() -> {
                try {
                    commonHandleResponse(what, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void progress(int what, int progress, long speed, long fileSize) {
            if (builder != null) {
                HttpCallback httpCallback = Builder.getHttpCallback(builder);
                if (httpCallback != null) {
                    httpCallback.onProgress(what, progress, speed, fileSize);
                }
            }
        }
    };

    /**
     * Strips exactly one leading slash before the api is appended to the base URL. "/v1/room"
     * becomes "v1/room", "//x" becomes "/x", and null or empty gives "".
     */
    private String getApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return "";
        }
        if (api.startsWith("/")) {
            return api.substring(1);
        }
        return api;
    }

    /**
     * Looks up the host tag in PrivatizationConfig's map. A missing entry or an empty base URL is
     * logged and gives "", so the request URL becomes the bare api path.
     */
    private String getBaseUrl(String hostTag){
        PrivatizationConfigBean privatizationConfigBean = PrivatizationConfig.INSTANCE.getPrivatizationMap().get(hostTag);
        if (privatizationConfigBean != null&& !TextUtils.isEmpty(privatizationConfigBean.getBaseUrl())) {
            return privatizationConfigBean.getBaseUrl();
        }else {
            LogUtil.e(TAG,"hostTag =" + hostTag +"  getBaseUrl is null");
            return "";
        }
    }
    /**
     * 获得httpBuilder
     *
     * @param httpBuilder
     * @return
     */
    private HttpRequest.Builder getHttpBuilder(HttpRequest.Builder httpBuilder) {
        boolean addParams = false;
        String url = "";
        if (builder == null) {
            return httpBuilder;
        }
        if(TextUtils.isEmpty(Builder.getHostTag2(builder))){
            builder.hostTag("meeting");
        }
        String oldApi = Builder.getApi2(builder);
        String newApi = getApi(oldApi);
        String baseUrl = "";
        if (TextUtils.isEmpty(newApi)) {
            LogUtil.d(TAG, "api is null check url is " + Builder.getUrl(builder));
        }
        // When both api and url are empty, the else branch builds the URL from the base URL alone.
        if (TextUtils.isEmpty(newApi) && !TextUtils.isEmpty(Builder.getUrl(builder))) {
            httpBuilder.url(Builder.getUrl(builder));
            url = Builder.getUrl(builder);
            LogUtil.d(TAG, "api is null url is " + Builder.getUrl(builder));
        } else {
            baseUrl =  getBaseUrl(Builder.getHostTag2(builder));
            url = baseUrl + getApi(Builder.getApi2(builder));
            httpBuilder.url(url);

        }
        // 非GET请求需要带上csrf参数和cookie
        if (Builder.getMethod(builder) != Method.GET) {
            addParams = true;
        }

        // Must run before params are copied below, because addCsrfParams may create the params map
        // on the Builder and httpBuilder.params then picks it up.
        if (addParams) {
            addCsrfParams(url, httpBuilder, builder);
        }
        // 设置请求标识what
        httpBuilder.what(Builder.getWhat(builder));
        // 设置request body解析方式
        httpBuilder.bodyType(Builder.getBodyType(builder));
        // 设置多文件上传
        httpBuilder.files(Builder.getFiles(builder));
        // 设置文件上传的key值, 默认是file
        httpBuilder.fileKey(Builder.getFileKey(builder));
        // 设置http请求的头部(header)信息
        httpBuilder.heads(Builder.getHeads(builder));
        // 设置http请求的传递给后台的参数
        httpBuilder.params(Builder.getParams(builder));
        // 设置下载文件时本地存储路径(全路径含文件名, 例如/sdcard/abc/temp.txt)
        httpBuilder.downloadFileSavePath(Builder.getFileSavePath(builder));
        // 设置tag
        WeakReference<Object> of = Builder.getTag(builder);
        // The weak tag is used while its object is alive. Otherwise the mark, the hashCode of this
        // MeetingHttpRequest set in build(), becomes the tag.
        if (of == null || of.get() == null) {
            httpBuilder.tag(Builder.getMark(builder));
        } else {
            httpBuilder.tag(Builder.getTag(builder).get());
        }
        //添加hostTag
        httpBuilder.hostTag(Builder.getHostTag2(builder));
        return httpBuilder;
    }

    /**
     * 发起请求
     *
     * @return
     */
    public MeetingHttpRequest request() {
        if (builder == null) {
            return this;
        }
        if(!TextUtils.isEmpty(Builder.getHostTag2(builder))&& PrivatizationConfig.INSTANCE.isNeedV7Adapter(Builder.getHostTag2(builder))){
            ServerEnvManager.INSTANCE.requestV7Adapter(this);
        }else {
           realRequest();
        }
        return this;
    }

    /**
     * onRequestStart is posted before anything else, so callers see a start even when the network
     * check then fails with code -1003. Download requests take the downloadFile path. Others build
     * a request for the method and post it through postRequestQueue with the inner callback.
     */
    public void realRequest(){
        if (Builder.getHttpCallback(builder) != null) {
            ThreadManager.getInstance().runOnUi(() -> {
                // UI线程通知请求开始
                Builder.getHttpCallback(builder).onRequestStart(Builder.getWhat(builder));
            });
        }
        /**
         * 没有网络直接返回失败
         */
        if (!NetUtil.isUsingNetwork()) {
            onHttpFailed(Builder.getWhat(builder), -1003, "network error");
            /**
             * 弹出无网络提示
             */
            if (Builder.isShowNetToast(builder)) {
                ToastUtil.showCenterToast(MeetingBaseResources.string.meetingbase_network_error_tips);
            }
            return;
        }
        // 下载文件
        if (Builder.getDownLoadListener(builder) != null) {
            this.downloadFile();
            return;
        }
        HttpRequest.Builder httpBuilder = new HttpRequest.Builder();
        switch (Builder.getMethod(builder)) {
            case GET:
                request = httpBuilder.get().build();
                break;
            case POST:
                request = httpBuilder.post().build();
                break;
            case PUT:
                request = httpBuilder.put().build();
                break;
            case DELETE:
                request = httpBuilder.delete().build();
                break;
            default:
                break;
        }

        getHttpBuilder(httpBuilder);
        postRequestQueue(request, httpCallback);
    }
    /**
     * Private: instances come only from Builder.build(), which also sets the mark.
     */
    private MeetingHttpRequest(Builder builder) {
        this.builder = builder;
    }


    /**
     * 请求方式
     */
    public enum Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Mutable fluent configuration in which each setter returns this. The static accessors give
     * MeetingHttpRequest access to fields that have no public getter, and getApi2 and getHostTag2
     * return the same fields as getApi and getHostTag.
     */
    public static final class Builder {

        /**
         * Set in build() to the hashCode of the created request and used as the tag when no live
         * tag object exists. A second build() overwrites it with the newer request's hash.
         */
        private int mark;

        private HttpCallback httpCallback;
        /**
         * 请求方式, 默认POST
         */
        private Method method = Method.POST;

        /**
         * 网络请求的API(url和api要其中之一不为空)
         */
        private String api;
        /**
         * 网络请求url
         */
        private String url;
        /**
         * 网络hostTag, 用于查找私有化配置
         */
        private String hostTag;

        /**
         * 网络请求客户端类型
         */
        private HttpRequest.Builder.Type type;

        /**
         * 请求标识
         */
        private int what;

        /**
         * 网络请求参数
         */
        private Map<String, Object> params;

        /**
         * 网络请求头
         */
        private Map<String, String> heads;

        /**
         * 文件上传, 默认"file"
         */
        private String fileKey = "file";

        /**
         * 多文件上传
         */
        private List<File> files;

        private File file;

        /**
         * 没有网络时, 是否显示无网络提示, 默认显示
         */
        private boolean isShowNetToast = true;

        /**
         * 请求标记TAG
         */
        private WeakReference<Object> tag;

        /**
         * When non-null, realRequest takes the download path instead of the normal callback path,
         * and onHttpFailed also reports failures here.
         */
        private IDownLoadListener downLoadListener;

        private String fileSavePath;

        /**
         * Defaults to JSON and is passed unchanged to the low-level builder.
         */
        private RequestParams.BodyType bodyType = RequestParams.BodyType.JSON;

        /**
         * Used only for 200 responses; when null, a ResponseV2Converter is used instead.
         */
        private BaseResponseConverter responseConverter;

        /**
         * 是否在请求头中开启调试日志
         */
        private boolean debugLogEnable = false;

        public Builder(HttpRequest.Builder.Type type) {
            this.type = type;
        }

        /**
         * Defaults the client type to OKHTTP.
         */
        public Builder(){
            this(HttpRequest.Builder.Type.OKHTTP);
        }
        public Builder addCallback(HttpCallback httpCallback) {
            this.httpCallback = httpCallback;
            return this;
        }

        public Builder addResponseConverter(BaseResponseConverter responseConverter) {
            this.responseConverter = responseConverter;
            return this;
        }

        public Builder api(String api) {
            this.api = api;
            return this;
        }

        public Builder bodyType(RequestParams.BodyType bodyType) {
            this.bodyType = bodyType;
            return this;
        }

        /**
         * When debug logging is on, adds the http_log_debug_enable header, creating the heads map
         * if none was set; a caller-supplied map receives the header in place.
         */
        public MeetingHttpRequest build() {
            if (debugLogEnable) {
                if (heads == null) {
                    heads = new HashMap<>();
                }
                // 开启服务端调试日志
                heads.put("http_log_debug_enable", "1");
            }

            MeetingHttpRequest meetRequest = new MeetingHttpRequest(this);
            // 将hashCode作为标记tag
            mark = meetRequest.hashCode();
            return meetRequest;
        }

        public Builder delete() {
            method = Method.DELETE;
            return this;
        }

        /**
         * 下载文件
         *
         * @param url 下载文件的URL
         * @param filePath 下载到本地的路径
         * @param downLoadListener 下载监听
         * @return
         */
        public Builder downloadFile(String url, String filePath, IDownLoadListener downLoadListener) {
            // Forces GET and replaces url. The api is not cleared, so a Builder that also has an
            // api still builds its URL from hostTag and api in getHttpBuilder.
            this.downLoadListener = downLoadListener;
            this.fileSavePath = filePath;
            method(Method.GET);
            url(url);
            return this;
        }

        public Builder fileKey(String fileKey) {
            this.fileKey = fileKey;
            return this;
        }

        /**
         * Replaces any previously added files with the contents of the list; a null list makes
         * addAll throw.
         */
        public Builder files(List<File> files) {
            if (this.files == null) {
                this.files = new ArrayList<>();
            }
            this.files.clear();
            this.files.addAll(files);
            return this;
        }

        /**
         * Appends, so repeated calls accumulate, and also add to any list set through files(List).
         */
        public Builder files(File file) {
            if (this.files == null) {
                this.files = new ArrayList<>();
            }
            this.files.add(file);
            return this;
        }

        public Builder get() {
            method = Method.GET;
            return this;
        }

        public String getApi() {
            return api;
        }

        public String getHostTag() {
            return hostTag;
        }

        /**
         * Stores the caller's map itself, so build() may add the debug header into it.
         */
        public Builder heads(Map<String, String> heads) {
            this.heads = heads;
            return this;
        }

        public Builder hostTag(String hostTag) {
            this.hostTag = hostTag;
            return this;
        }

        /**
         * Replaces whatever get, post, put or delete set earlier; the last call wins.
         */
        public Builder method(Method method) {
            this.method = method;
            return this;
        }

        public Builder post() {
            method = Method.POST;
            return this;
        }

        public Builder put() {
            method = Method.PUT;
            return this;
        }

        public Builder setDebugLogEnable(boolean debugLogEnable) {
            this.debugLogEnable = debugLogEnable;
            return this;
        }

        /**
         * Stores the map itself, so for non-GET requests addCsrfParams puts the csrf token into
         * the caller's map.
         */
        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder showNetToast(boolean showNetToast) {
            isShowNetToast = showNetToast;
            return this;
        }

        /**
         * Held weakly. Once the object is collected, getHttpBuilder falls back to the mark.
         */
        public Builder tag(Object tag) {
            this.tag = new WeakReference<Object>(tag);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder what(int what) {
            this.what = what;
            return this;
        }

        static String getApi2(Builder builder) {
            return builder.api;
        }
        static BaseResponseConverter getResponseConverter(Builder builder) {
            return builder.responseConverter;
        }
        static RequestParams.BodyType getBodyType(Builder builder) {
            return builder.bodyType;
        }

        static IDownLoadListener getDownLoadListener(Builder builder) {
            return builder.downLoadListener;
        }

        static String getFileKey(Builder builder) {
            return builder.fileKey;
        }

        static String getFileSavePath(Builder builder) {
            return builder.fileSavePath;
        }

        static List getFiles(Builder builder) {
            return builder.files;
        }

        static Map getHeads(Builder builder) {
            return builder.heads;
        }

        static String getHostTag2(Builder builder) {
            return builder.hostTag;
        }

        static HttpCallback getHttpCallback(Builder builder) {
            return builder.httpCallback;
        }

        static boolean isShowNetToast(Builder builder) {
            return builder.isShowNetToast;
        }

        static int getMark(Builder builder) {
            return builder.mark;
        }

        static Method getMethod(Builder builder) {
            return builder.method;
        }


        static Map getParams(Builder builder) {
            return builder.params;
        }

        static WeakReference getTag(Builder builder) {
            return builder.tag;
        }

        static String getUrl(Builder builder) {
            return builder.url;
        }

        static int getWhat(Builder builder) {
            return builder.what;
        }

        /**
         * Used by addCsrfParams to install a new params map when none was set.
         */
        static void setParams2(Builder builder, Map<String, Object> params) {
            builder.params = params;
        }
    }

}
