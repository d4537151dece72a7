/*
 * Turns an HttpResponse into calls on one HttpCallback. The callback must be set through
 * addHttpCallback before either handler runs, because both use it without a null check. Subclasses
 * decide between success and failure and call onHandleHttpSucceed or onHandleHttpFailed. Each path
 * calls onResponseFinish once. Certain failure codes also post logout or AK/SK-expired events on
 * SimpleEventBus.
 */
package cn.norvavio.yun.meeting.common.net.http.parse;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meetingbase.R;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;
import cn.norvavio.yun.meetingbase.net.http.HttpResponseParser;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.JsonUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;

public abstract class BaseResponseConverter extends ConverterFactory {

    public static final String RESPONSE_DATA_KEY = "data";
    /**
     * A single shared slot: a later addHttpCallback replaces the earlier callback for all
     * responses that follow.
     */
    public HttpCallback callback;

    public void addHttpCallback(@NonNull HttpCallback callback) {
        this.callback = callback;
    }

    public void onHandleHttpFailed(int requestCode, int retCode, String msg) {
        if (CommonUtil.isStrNotNull(msg)) {
            ToastUtil.showCenterToast(msg);
        }
        callback.onFailed(requestCode, retCode, msg);

        // Finish is signalled before the events below are posted.
        callback.onResponseFinish(requestCode);

        // 未登陆（用户未登录）
        if (retCode == 40001 || retCode == 200) {
            SimpleEventBus.getInstance().post(HttpEvent.event("http_event_logout"));
        }
        // AK/SK 信息过期
        if (retCode == 809 || retCode == 810) {
            SimpleEventBus.getInstance().post(HttpEvent.event("ak_sk_token_expire_ed"));
            ToastUtil.showCenterToast(R.string.meetingbase_network_error_tips);
        }
    }

    public void onHandleHttpSucceed(int requestCode, @NonNull HttpResponse httpResponse) {
        String parseResponseJson = "";
        if (!TextUtils.isEmpty(httpResponse.getContent())) {
            // If the JSON has a data key, only that field's value is parsed; otherwise the whole
            // body is. For example, {"data":{"id":1}} yields {"id":1}.
            parseResponseJson = JsonUtils.isContainKeyForJson(RESPONSE_DATA_KEY, httpResponse.getContent())
                    ? JsonUtils.getString(
                    httpResponse.getContent(),
                    RESPONSE_DATA_KEY)
                    : httpResponse.getContent();
        }

        // Parsing needs both a target type and non-empty data.
        if (callback.mType != null && !TextUtils.isEmpty(parseResponseJson)) {
            try {
                callback.onSucceedSource(requestCode, httpResponse);
                callback.onSucceed(
                        requestCode,
                        HttpResponseParser.parseJson(parseResponseJson, callback.mType));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(
                        "HttpJsonParse",
                        "url = "
                                + httpResponse.getUrl()
                                + "      parseResponseJson = "
                                + parseResponseJson
                                + "    exception = "
                                + e.getMessage());
                // A parse failure, or any exception from the callbacks above, becomes failure code
                // -1002; onSucceedSource may already have run.
                callback.onFailed(requestCode, -1002, e.getMessage());
            }
            callback.onResponseFinish(requestCode);
        } else {
            LogUtil.w(
                    "BaseResponseConverter",
                    "onHandleHttpSucceed | mType="
                            + callback.mType
                            + " parseResponseJson isEmpty="
                            + TextUtils.isEmpty(parseResponseJson));
            // With a null mType, the raw response is the only success signal, and a failure
            // (-1001) is reported only when the data is empty.
            callback.onSucceedSource(requestCode, httpResponse);
            if (TextUtils.isEmpty(parseResponseJson)) {
                callback.onFailed(
                        requestCode,
                        -1001,
                        "response or data is null");
            }
            callback.onResponseFinish(requestCode);
        }
    }
}
