package cn.norvavio.yun.meeting.common.net.http.parse;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.JsonUtils;

/**
 * For 401 and 403 answers: the failure carries the body's "code" and "msg" when it has them,
 * else the HTTP status, so a not-logged-in code still ends in the logout event.
 */
public class Response403Converter extends BaseResponseConverter {

    public static BaseResponseConverter create() {
        return new Response403Converter();
    }

    @Override
    public void responseBodyConverter(int requestCode, @NonNull HttpResponse httpResponse) {
        if (callback == null || httpResponse == null) {
            return;
        }
        String content = httpResponse.getContent();
        int code = httpResponse.getCode();
        String msg = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                if (JsonUtils.isContainKeyForJson("code", content)) {
                    code = JsonUtils.getInt(content, "code", code);
                }
                if (JsonUtils.isContainKeyForJson("msg", content)) {
                    msg = JsonUtils.getString(content, "msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onHandleHttpFailed(requestCode, code, msg);
    }
}
