/*
 * Builds unstarted OkHttp POST calls from PostParams held by the Request base class. The body
 * comes from the base class's buildRequestBody, and tag and hostTag are wrapped in a
 * MeetingHttpTag so DownloadManager can unwrap them. Headers come from setHeads.
 */
package cn.norvavio.yun.meetingbase.net.http.okhttp.request;

import android.util.Log;

import cn.norvavio.yun.meetingbase.net.MeetingHttpTag;
import cn.norvavio.yun.meetingbase.net.OKRequestManager;
import cn.norvavio.yun.meetingbase.net.http.callback.IHttpCallback;
import cn.norvavio.yun.meetingbase.net.http.params.PostParams;

import okhttp3.Call;
import okhttp3.RequestBody;

public class PostRequest extends Request<PostParams> {
    private static final String TAG = "HttpRequestBase-Post";

    public PostRequest(OKRequestManager builder) {
        super(builder);
    }

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public Call buildCall(IHttpCallback callback) {
        // Both the client and the params must be set; otherwise the method logs and returns null,
        // which callers must check.
        if (okHttpClient != null && requestParams != null) {
            String url = requestParams.url;
            Object tag = requestParams.tag;
            String hostTag = requestParams.hostTag;
            RequestBody requestBody = buildRequestBody(callback);
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            MeetingHttpTag requestTag = new MeetingHttpTag(tag, hostTag);
            requestBuilder
                    .url(url)
                    .tag(requestTag)
                    .method("POST", requestBody);
            setHeads(requestBuilder);
            return okHttpClient.newCall(requestBuilder.build());
        }
        Log.d(TAG, "buildCall() okHttpClient or requestParams is null");
        return null;
    }

    @Override
    public void initParams() {
        // Replaces requestParams with a new empty PostParams that getRequestParams hands out for
        // filling.
        this.requestParams = new PostParams();
    }

    @Override
    public PostParams getRequestParams() {
        return requestParams;
    }
}
