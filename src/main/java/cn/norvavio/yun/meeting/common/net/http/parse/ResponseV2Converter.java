/*
 * Reads the top-level code and msg fields of the JSON body. Code 0 goes to the success handler;
 * any other code goes to the failure handler with that message. A body without a code key counts
 * as success.
 */
package cn.norvavio.yun.meeting.common.net.http.parse;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.JsonUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;

public class ResponseV2Converter extends BaseResponseConverter {

  private static final String ERROR_CODE_KEY = "code";
  private static final String ERROR_MSG_KEY = "msg";
  private static final int ERROR_CODE_OK = 0;

  public static BaseResponseConverter create() {
    return new ResponseV2Converter();
  }

  @Override
  public void responseBodyConverter(int requestCode, @NonNull HttpResponse httpResponse) {
    // Guards the base handlers, which use callback without checking it.
    if (callback == null || httpResponse == null) {
      LogUtil.e(
          "ResponseV2Converter",
          "responseBodyConverter callback or httpResponse is null return");
      return;
    }

    // Example: {"code":809,"msg":"x"} gives 809 and reaches the AK/SK-expired branch of
    // onHandleHttpFailed.
    int errorCode =
        JsonUtils.isContainKeyForJson(ERROR_CODE_KEY, httpResponse.getContent())
            ? JsonUtils.getInt(httpResponse.getContent(), ERROR_CODE_KEY, ERROR_CODE_OK)
            : ERROR_CODE_OK;
    String errorMsg =
        JsonUtils.isContainKeyForJson(ERROR_MSG_KEY, httpResponse.getContent())
            ? JsonUtils.getString(httpResponse.getContent(), ERROR_MSG_KEY)
            : "";

    if (errorCode == ERROR_CODE_OK) {
      onHandleHttpSucceed(requestCode, httpResponse);
    } else {
      onHandleHttpFailed(requestCode, errorCode, errorMsg);
    }
  }
}
