/*
 * Builds unstarted OkHttp DELETE calls from DeleteParams held by the Request base class. buildCall
 * reads url, tag and hostTag from the params and attaches a body from the base class's
 * buildRequestBody. It wraps tag and hostTag in the MeetingHttpTag that DownloadManager unwraps
 * with getRequestTag, then applies setHeads before building the call.
 */
package cn.norvavio.yun.meetingbase.net.http.okhttp.request;

import cn.norvavio.yun.meetingbase.net.MeetingHttpTag;
import cn.norvavio.yun.meetingbase.net.OKRequestManager;
import cn.norvavio.yun.meetingbase.net.http.callback.IHttpCallback;
import cn.norvavio.yun.meetingbase.net.http.params.DeleteParams;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import okhttp3.Call;
import okhttp3.RequestBody;

public class DeleteRequest extends Request<DeleteParams> {
    private static final String TAG = "HttpRequestBase-Delete";

    public DeleteRequest(OKRequestManager builder) {
        super(builder);
    }

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public Call buildCall(IHttpCallback callback) {
        // Returns null instead of a call when the client or the params are missing, so callers
        // must check before enqueueing.
        if (okHttpClient != null && requestParams != null) {
            String url = requestParams.url;
            Object tag = requestParams.tag;
            String hostTag = requestParams.hostTag;
            RequestBody requestBody = buildRequestBody(callback);
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            MeetingHttpTag requestTag = new MeetingHttpTag(tag, hostTag);
            requestBuilder.url(url)
                    .method("DELETE", requestBody)
                    .tag(requestTag);
            setHeads(requestBuilder);
            return okHttpClient.newCall(requestBuilder.build());
        }
        LogUtil.d(TAG, "buildCall() called okhttpClient or requestParams is null");
        return null;
    }

    @Override
    public void initParams() {
        // Replaces requestParams with a new empty DeleteParams; getRequestParams returns that same
        // instance for the caller to fill.
        this.requestParams = new DeleteParams();
    }

    @Override
    public DeleteParams getRequestParams() {
        return requestParams;
    }
}
