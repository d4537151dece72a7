/*
 * Builds unstarted OkHttp GET calls from GetParams, turning the params map into URL query
 * parameters instead of a body. The caller's tag and hostTag are wrapped in a MeetingHttpTag, the
 * base class's setHeads adds headers, and null is returned when the client or params are missing.
 */
package cn.norvavio.yun.meetingbase.net.http.okhttp.request;

import cn.norvavio.yun.meetingbase.net.MeetingHttpTag;
import cn.norvavio.yun.meetingbase.net.OKRequestManager;
import cn.norvavio.yun.meetingbase.net.http.callback.IHttpCallback;
import cn.norvavio.yun.meetingbase.net.http.params.GetParams;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;

public class GetRequest extends Request<GetParams> {
    private static final String TAG = "HttpRequestBase-Get";

    public GetRequest(OKRequestManager builder) {
        super(builder);
    }

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public Call buildCall(IHttpCallback callback) {
        if (okHttpClient != null && requestParams != null) {
            String url = requestParams.url;
            Object tag = requestParams.tag;
            String hostTag = requestParams.hostTag;
            Map<String, Object> params = requestParams.params;
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so url must
            // be a complete http or https address.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            // A missing map is treated as empty, leaving the URL unchanged.
            if(params == null){
               params = new HashMap<>();
            }
            Set<Map.Entry<String, Object>> tempSet = params.entrySet();
            for (Map.Entry entry : tempSet) {
                // Values are turned into text by concatenation, so null becomes the text "null"
                // and numbers use their toString. For example, {page=2} adds ?page=2, with
                // escaping done by addQueryParameter.
                String value = entry.getValue() + "";
                urlBuilder.addQueryParameter((String) entry.getKey(), value);
            }
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            MeetingHttpTag requestTag = new MeetingHttpTag(tag, hostTag);
            requestBuilder.url(urlBuilder.build())
                    .tag(requestTag)
                    .method("GET", null);
            setHeads(requestBuilder);
            return okHttpClient.newCall(requestBuilder.build());
        }
        LogUtil.d(TAG, "buildCall() called client or params is null");
        return null;
    }

    @Override
    public void initParams() {
        // Replaces requestParams with a new empty GetParams, which getRequestParams then exposes
        // for filling.
        this.requestParams = new GetParams();
    }

    @Override
    public GetParams getRequestParams() {
        return requestParams;
    }
}
