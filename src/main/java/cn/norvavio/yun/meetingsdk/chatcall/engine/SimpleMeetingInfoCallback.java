/*
 * Handles the reply to ChatCallEngine.fetchMeetingInfo's request. A failure is logged with its
 * response code and message, and a successful result's provider is posted to
 * ChatCallStatusViewModel.
 */
package cn.norvavio.yun.meetingsdk.chatcall.engine;

import chatcall.ChatCallStatusViewModel;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;

public final class SimpleMeetingInfoCallback extends HttpCallback {

    @Override
    public void onFailed(int what, int responseCode, String errorMsg) {
        super.onFailed(what, responseCode, errorMsg);
        ErrorCodeLogger.logErrorCode(
                "getMeetingProvider | onFailed | errorCode = ", responseCode,
                ", errorMsg = ", errorMsg,
                "MeetingEngineBase"
        );
    }

    @Override
    public void onSucceed(int startId, Object response) {

        // Casting a null response is harmless; it still reaches the superclass and the log, but no
        // provider is posted.
        SimpleMeetingInfoResult result = (SimpleMeetingInfoResult) response;

        super.onSucceed(startId, result);

        LogUtil.d("MeetingEngineBase", "getMeetingProvider | onSucceed | response = " + result);

        if (result == null) {
            return;
        }

        ChatCallStatusViewModel.INSTANCE.postProvider(result.provider);
    }
}
