/*
 * Builds and sends the app's HTTP calls through one shared manager. Each get, post, put, delete,
 * upload and download call fills a MeetingHttpRequest.Builder with a host tag, API path, params,
 * headers, callback and cancel tag, then builds the request and sends it. The meeting host is the
 * default when none is given. init gathers the interceptor lists and SSL settings and passes them
 * to HttpRequest.init. The header and query helpers fill caller-supplied maps with shared values.
 * The server branch is kept in a lazily created cookie manager, which is the only mutable state
 * here.
 */
package cn.norvavio.yun.meeting.common.net.http.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper;
import cn.norvavio.yun.meeting.common.net.UserAgent;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.cookie.ICookieManager;
import cn.norvavio.yun.meeting.common.net.http.cookie.MeetingCookieManager;
import cn.norvavio.yun.meeting.common.net.http.interceptor.CommonParamsInterceptor;
import cn.norvavio.yun.meeting.common.net.http.interceptor.ElapsedTimeInterceptor;
import cn.norvavio.yun.meeting.common.net.http.interceptor.HeaderInterceptor;
import cn.norvavio.yun.meeting.common.net.http.interceptor.HttpLoggerInterceptor;
import cn.norvavio.yun.meeting.common.net.http.interceptor.InsertAuthInterceptor;
import cn.norvavio.yun.meeting.common.net.http.interceptor.NetHttpLoggerInterceptor;
import cn.norvavio.yun.meeting.common.net.http.interceptor.PrivatizationInterceptor;
import cn.norvavio.yun.meeting.common.net.http.interceptor.WriteCacheControlInterceptor;
import cn.norvavio.yun.meeting.common.net.http.ssl.SSLSocketClient;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meeting.common.util.ApiSupportUtil;
import cn.norvavio.yun.meeting.common.util.ChannelUtil;
import cn.norvavio.yun.meetingbase.bean.BaseCommonResult;
import cn.norvavio.yun.meetingbase.net.http.HttpRequest;
import cn.norvavio.yun.meetingbase.net.http.bean.HttpInItParams;
import cn.norvavio.yun.meetingbase.net.http.callback.IDownLoadListener;
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams;
import cn.norvavio.yun.meetingbase.receiver.TimeZoneChangeReceiver;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.ImgBase64;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * HTTP请求单例获取工具类
 */
public class MeetingCommonHttpManager {
    public static final String TAG = "MeetingCommonHttpManager";
    /**
     * Created on first use by getCookieManager and reused after that; it holds the server_branch
     * cookie that getPublicQueryParam reads.
     */
    private ICookieManager cookieManager;

    /**
     * Returns the single shared manager held by the nested holder class.
     */
    public static MeetingCommonHttpManager getInstance() {
        return MeetingCommonHttpManagerHolder.getInstance();
    }

    /**
     * The JVM builds the instance once, when this holder class is first initialized, so the first
     * getInstance call creates it.
     */
    public static class MeetingCommonHttpManagerHolder {
        private static final MeetingCommonHttpManager instance = new MeetingCommonHttpManager();

        static MeetingCommonHttpManager getInstance() {
            return instance;
        }

        private MeetingCommonHttpManagerHolder() {
        }
    }

    private MeetingCommonHttpManager() {
    }

    /**
     * Application interceptors, handed to HttpRequest.init in this order. InsertAuthInterceptor is
     * left out when AppUtil.isTV() is true, so TV builds get six interceptors and other builds get
     * seven.
     */
    private List<Interceptor> getInterceptors() {
        List<Interceptor> list = new ArrayList<>();
        list.add(new CommonParamsInterceptor());
        if (!AppUtil.isTV()) {
            list.add(new InsertAuthInterceptor());
        }
        list.add(new HttpLoggerInterceptor());
        list.add(new ElapsedTimeInterceptor());
        list.add(new HeaderInterceptor());
        list.add(new WriteCacheControlInterceptor());
        list.add(new PrivatizationInterceptor());
        return list;
    }

    /**
     * Reads the "meeting" entry of the privatization map. If that entry is missing or its base URL
     * is empty, it logs an error and returns "", so the X-Real-Host header is then sent empty.
     */
    private String getMeetingBaseUrl() {
        PrivatizationConfigBean privatizationConfigBean = PrivatizationConfig.INSTANCE.getPrivatizationMap().get("meeting");
        if (privatizationConfigBean != null && !TextUtils.isEmpty(privatizationConfigBean.getBaseUrl())) {
            return privatizationConfigBean.getBaseUrl();
        }
        LogUtil.e(TAG, "getMeetingBaseUrl | getBaseUrl is null");
        return "";
    }

    /**
     * Network-level interceptors, kept separate from the application list; only the network logger
     * is registered here.
     */
    private List<Interceptor> getNetInterceptors() {
        List<Interceptor> list = new ArrayList<>();
        list.add(new NetHttpLoggerInterceptor());
        return list;
    }


    /**
     * Returns true when the JSON is null, cannot be parsed, or parses to null. Gson gives null for
     * an empty string, so "" also counts as an error.
     */
    public static boolean hasBusinessError(String json) {
        LogUtil.d(TAG, "hasBusinessError:" + json);
        if (json == null) {
            return true;
        }
        BaseCommonResult baseResponse;
        try {
            baseResponse = new Gson().fromJson(json, BaseCommonResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        if (baseResponse == null) {
            return true;
        }

        // Success requires both error_code and code to be zero. For example
        // {"code":0,"error_code":0} gives false, while {"code":0,"error_code":401} gives true.
        return !(baseResponse.error_code == 0 && baseResponse.code == 0);
    }

    /**
     * Fills an HttpInItParams with both interceptor lists and the SSL socket factory, trust
     * manager and hostname verifier from SSLSocketClient, then passes it to HttpRequest.init.
     */
    public void init() {
        CommonApp commonApp = CommonApp.INSTANCE;
        LogUtil.d(TAG, "init | isThird = " + commonApp.isThird() + "isMix = " + commonApp.isMix()+ "  isPrivate = " + commonApp.isPrivatization());
        HttpInItParams inItParams = new HttpInItParams();
        inItParams.interceptorList = getInterceptors();
        inItParams.netInterceptorList = getNetInterceptors();
        inItParams.sslSocketFactory = SSLSocketClient.getSSLSocketFactory();
        inItParams.trustManager = SSLSocketClient.trustManager;
        inItParams.hostnameVerifier = SSLSocketClient.getHostnameVerifier();
        HttpRequest.init(inItParams);
    }

    /**
     * post 请求（默认请求会议服务）
     *
     * @param api       请求地址参数，（eg login）
     * @param params    API 请求参数
     * @param callback  API 请求结果回调
     * @param tag       请求tag
     */
    public MeetingHttpRequest post(String api, Map<String, Object> params, HttpCallback callback, Object tag) {
        // These post overloads without a flag turn debug logging on from AppUtil.isDebug(). The
        // get, put and delete shortcuts pass false instead.
        return post("meeting", api, null, params, callback, tag, AppUtil.isDebug());
    }

    /**
     * post 请求（默认请求会议服务）
     *
     * @param api       请求地址参数，（eg login）
     * @param headers   默认只有公共请求添加 {@link #getPublicHeaderParams(Map)}，此处如果有特殊需要在这里添加
     * @param params    API 请求参数
     * @param tag       请求tag
     * @param callback  请求结果回调
     * @return          HTTPRequest 的实现类{@link MeetingHttpRequest}
     */
    public MeetingHttpRequest post(String api, Map<String, String> headers, Map<String, Object> params, HttpCallback callback, Object tag) {
        return post("meeting", api, headers, params, callback, tag, (AppUtil.isDebug()));
    }

    /**
     * post 请求（默认请求会议服务）
     *
     * @param api       请求地址参数，（eg login）
     * @param params    API 请求参数
     * @param callback  API 请求结果回调
     * @param tag       请求tag
     */
    public MeetingHttpRequest post(String api, Map<String, Object> params, HttpCallback callback, Object tag, boolean debugLogEnable) {
        return post("meeting", api, null, params, callback, tag, debugLogEnable);
    }

    /**
     * 取消所有的请求
     */
    public void cancelAll() {
        HttpRequest.cancelAll();
    }

    /**
     * 根据tag 取消请求
     *
     * @param tag 请求tag 标记
     */
    public void cancelTag(Object tag) {
        HttpRequest.cancelTag(tag);
    }

    /**
     * 根据 tag 取消下载
     *
     * @param tag 下载 tag 标记
     */
    public void cancelDownTag(Object tag) {
        HttpRequest.cancelDowLoadTag(tag);
    }

    /**
     * get 请求（默认请求会议服务）
     *
     * @param api      请求地址参数，（eg login）
     * @param params   API 请求参数
     * @param callback API 请求结果回调
     * @param tag      请求tag
     */
    public MeetingHttpRequest get(String api, Map<String, Object> params, Map<String, String> headers,
                                  HttpCallback callback, Object tag) {
        return get("meeting", api, params, headers, callback, tag, false);
    }

    public MeetingHttpRequest get(String api, Map<String, Object> params, Map<String, String> headers,
                                  HttpCallback callback, Object tag, boolean debugLogEnable) {
        return get("meeting", api, params, headers, callback, tag, debugLogEnable);
    }

    public MeetingHttpRequest get(String host, String api, Map<String, Object> params, Map<String, String> headers,
                                  HttpCallback callback, Object tag) {
        return get(host, api, params, headers, callback, tag, false);
    }

    public MeetingHttpRequest post(String host, String api, Map<String, Object> params,
                                   HttpCallback callback, Object tag) {
        return post(host, api, null, params, callback, tag, AppUtil.isDebug());
    }

    /**
     * Every post overload ends here. headers may be null; the shortcut overloads pass null.
     * request() sends the call and returns the same request object, so the caller can keep it or
     * cancel it later by tag.
     */
    public MeetingHttpRequest post(String host, String api, Map<String, String> headers,
                                   Map<String, Object> params, HttpCallback callback, Object tag, boolean debugLogEnable) {
        return new MeetingHttpRequest.Builder()
                .hostTag(host)
                .api(api)
                .tag(tag)
                .setDebugLogEnable(debugLogEnable)
                .addCallback(callback)
                .heads(headers)
                .setParams(params)
                .post()
                .build()
                .request();
    }

    /**
     * Every get overload ends here. The host-less get overloads use the "meeting" host tag, and
     * those without a flag pass false for debug logging.
     */
    public MeetingHttpRequest get(String host, String api, Map<String, Object> params, Map<String, String> headers,
                                  HttpCallback callback, Object tag, boolean debugLogEnable) {
        return new MeetingHttpRequest.Builder()
                .hostTag(host)
                .api(api)
                .heads(headers)
                .setDebugLogEnable(debugLogEnable)
                .setParams(params)
                .addCallback(callback)
                .tag(tag)
                .get()
                .build()
                .request();
    }


    public MeetingHttpRequest put(String api, Map<String, Object> params, HttpCallback callback, Object tag) {
        return put("meeting", api, params, callback, tag, false);
    }

    public MeetingHttpRequest put(String host, String api, Map<String, Object> params, HttpCallback callback, Object tag) {
        return put(host, api, params, callback, tag, false);
    }

    /**
     * delete 请求
     *
     * @param api      请求地址参数，（eg login）
     * @param params   API 请求参数
     * @param callback API 请求结果回调
     * @param tag      请求tag
     */
    private MeetingHttpRequest delete(String host, String api, Map<String, Object> params, HttpCallback callback,
                                     Object tag, boolean debugLogEnable) {
        // Private, so callers reach it only through the public delete, which uses the "meeting"
        // host and no debug logging.
        return new MeetingHttpRequest.Builder()
                .hostTag(host)
                .api(api)
                .delete()
                .setDebugLogEnable(debugLogEnable)
                .setParams(params)
                .tag(tag)
                .addCallback(callback)
                .build()
                .request();
    }

    public MeetingHttpRequest delete(String api, Map<String, Object> params, HttpCallback callback, Object tag) {
        return delete("meeting", api, params, callback, tag, false);
    }

    /**
     * Private counterpart of the public put methods; both public overloads pass false for debug
     * logging.
     */
    private MeetingHttpRequest put(String host, String api, Map<String, Object> params, HttpCallback callback,
                                   Object tag, boolean debugLogEnable) {
        return new MeetingHttpRequest.Builder()
                .hostTag(host)
                .api(api)
                .put()
                .setDebugLogEnable(debugLogEnable)
                .setParams(params)
                .tag(tag)
                .addCallback(callback)
                .build()
                .request();
    }


    /**
     * 上传多文件
     *
     * @param api      请求地址参数，（eg login）
     * @param files    上传的文件路径
     * @param params   API 请求参数
     * @param callback API 请求结果回调
     * @param tag      请求tag
     */
    public MeetingHttpRequest postFile(String api, List<File> files, Map<String, Object> params, HttpCallback callback, Object tag, boolean debugLogEnable) {
        // No host tag is given here, unlike the get and post methods. The files and params are
        // sent together as a FORM body.
        return new MeetingHttpRequest.Builder().api(api)
                .tag(tag)
                .files(files)
                .setParams(params)
                .setDebugLogEnable(debugLogEnable)
                .addCallback(callback)
                .post()
                .bodyType(RequestParams.BodyType.FORM)
                .build()
                .request();
    }

    /**
     * 上传日志文件
     *
     * @param api      请求地址参数，（eg login）
     * @param files    上传的文件路径
     * @param callback API 请求结果回调
     * @param tag      请求tag
     */
    public MeetingHttpRequest postLogFile(String api, List<File> files, HttpCallback callback, Object tag) {
        return postLogFile(api, files, callback, tag, false);
    }

    /**
     * 上传日志文件
     *
     * @param api              请求地址参数，（eg login）
     * @param files            上传的文件路径
     * @param callback         API 请求结果回调
     * @param tag              请求tag
     * @param debugLogEnable   是否开启debug
     */
    public MeetingHttpRequest postLogFile(String api, List<File> files, HttpCallback callback, Object tag, boolean debugLogEnable) {
        // Same as postFile but with no extra params: only the files go into the FORM body.
        return new MeetingHttpRequest.Builder().api(api)
                .tag(tag)
                .files(files)
                .setDebugLogEnable(debugLogEnable)
                .addCallback(callback)
                .post()
                .bodyType(RequestParams.BodyType.FORM)
                .build()
                .request();
    }

    /**
     * 上传用户头像
     *
     * @param host     请求 host 标记
     * @param api      请求地址
     * @param path     上传文件路径
     * @param callback 请求结果回调
     * @param tag      请求tag
     */
    public MeetingHttpRequest postUserIcon(String host, String api, String path, HttpCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        // The image at path is Base64-encoded and sent as a data URL string under the "data" key
        // of an ordinary post body, not as a multipart file.
        params.put("data", "data:image/*;base64," + ImgBase64.imageToBase64(path));
        return new MeetingHttpRequest.Builder()
                .hostTag(host)
                .api(api)
                .tag(tag)
                .addCallback(callback)
                .setParams(params)
                .post()
                .build()
                .request();
    }

    /**
     * 从url下载到 file 路径指定的文件
     *
     * @param url      下载地址
     * @param file     下载的文件路径
     * @param listener 下载监听
     * @return MeetingHttpRequest 实现类接口，如果 file or url 有一个为空，返回 null
     */
    public MeetingHttpRequest downLoadFile(String url, File file, IDownLoadListener listener, Object tag, boolean debugLogEnable) {
        // Returns null without sending anything when the file is null or the URL is null or empty,
        // so callers must check the result.
        if (file == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http")) {
            return null;
        }
        return new MeetingHttpRequest.Builder()
                .tag(tag)
                .setDebugLogEnable(debugLogEnable)
                .downloadFile(url, file.getAbsolutePath(), listener)
                .build()
                .request();
    }

    public MeetingHttpRequest downLoadFile(String url, File file, IDownLoadListener listener, Object tag) {
        return downLoadFile(url, file, listener, tag, false);
    }

    /**
     * 获取公共HEAD
     */
    public void getPublicHeaderParams(Map<String, String> headers) {
        // Writes into the caller's map in place, replacing any existing values for these keys.
        headers.put("User-Agent", UserAgent.get());
        headers.put("device-id", AppUtil.getDeviceId());
        headers.put("XZ-Channel", CommonApp.INSTANCE.getChannel());

        // In privatized mode, the device id is also sent as the X-CSRFToken value.
        if (CommonApp.INSTANCE.isPrivatization()) {
            headers.put("X-CSRFToken", AppUtil.getDeviceId());
        }

        // The first flag that is true picks the Meeting-Provider value. If none matches, any
        // Meeting-Provider already in the map is removed.
        if (CommonApp.INSTANCE.isCydeLix()) {
            headers.put("Meeting-Provider", "cydelix");
        } else if (CommonApp.INSTANCE.isRMeet()) {
            headers.put("Meeting-Provider", "rmeet");
        } else if (CommonApp.INSTANCE.isXy()) {
            headers.put("Meeting-Provider", "xylink");
        } else if (CommonApp.INSTANCE.isMix()) {
            headers.put("Meeting-Provider", "mix");
            // Support-Provider is set only in the mix branch. The other branches leave any
            // existing Support-Provider entry in the map.
            headers.put("Support-Provider", CommonApp.INSTANCE.getSupports());
        } else {
            headers.remove("Meeting-Provider");
        }

        // Uses the privatized meeting base URL, or "" when it is not configured.
        headers.put("X-Real-Host", getMeetingBaseUrl());

        //时区
        headers.put("x-accept-timezone", TimeZoneChangeReceiver.getTimeZoneId());

        headers.put("x-kso-app-name", "android-woa");
    }

    /**
     * 获取公共参数
     */
    public void getPublicQueryParam(Map<String, String> query) {
        // kmt_channel is added only when the channel is non-empty, so an empty channel leaves any
        // existing key untouched.
        String channel = ChannelUtil.Companion.getChannelToSDK().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            query.put("kmt_channel", channel);
        }
        // getServerBranch is called twice here. Each call may copy the developer setting into the
        // cookie when the cookie is empty.
        if(!TextUtils.isEmpty(getServerBranch())) {
            query.put("server_branch", getServerBranch());
        }
        // The support code is always added, as its decimal string form.
        query.put("supports", String.valueOf(ApiSupportUtil.Companion.getInstance().getSupportCode()));
    }

    /**
     * 获取公共body参数
     */
    public void getPublicBodyParam(Map<String, String> params) {
    }

    /**
     * An empty or null branch is ignored, so this cannot clear a cookie that is already stored.
     */
    public void setServerBranch(String serverBranch) {
        if (!TextUtils.isEmpty(serverBranch)) {
            getCookieManager().setCookie("server_branch", serverBranch);
        }
    }

    /**
     * Writes any cookie through the lazily created cookie manager; unlike setServerBranch, it
     * applies no empty-value check.
     */
    public void setCookie(String key, String value) {
        getCookieManager().setCookie(key, value);
    }

    public String getServerBranch() {
        // The cookie wins. If it is empty, the developer setting is read and stored, and because
        // setServerBranch skips empty values, an empty setting leaves the cookie as it was.
        String currentServerBranch = getCookieManager().getCookie("server_branch");
        if (TextUtils.isEmpty(currentServerBranch)) {
            currentServerBranch = DevelopDataHelper.getInstance().getServerBranch();
            setServerBranch(currentServerBranch);
        }
        if (!TextUtils.isEmpty(currentServerBranch)) {
            return currentServerBranch;
        }
        // Reached only when both the cookie and the developer setting are empty. The setting is
        // read again and returned as is, so the result may be empty.
        currentServerBranch = DevelopDataHelper.getInstance().getServerBranch();
        setServerBranch(currentServerBranch);
        return currentServerBranch;
    }

    @NonNull
    public ICookieManager getCookieManager() {
        // Not synchronized: the first call creates the manager, and later calls return the same
        // one.
        if (cookieManager == null) {
            cookieManager = new MeetingCookieManager();
        }
        return cookieManager;
    }
}
