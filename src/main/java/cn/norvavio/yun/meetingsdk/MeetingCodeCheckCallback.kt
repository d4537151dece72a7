/*
 * Maps the meeting-info lookup started by checkMeetingCode onto ICheckMeetingCode: 0 for any
 * non-null info, and otherwise -1008 with the no-exist message.
 */
package cn.norvavio.yun.meetingsdk

import android.util.Log

import cn.norvavio.yun.meeting.common.constant.KMeetingConstant
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult
import cn.norvavio.yun.meetingsdk.kit.ICheckMeetingCode

class MeetingCodeCheckCallback(private val code: ICheckMeetingCode?) : HttpCallback<SimpleMeetingInfoResult>() {
    /**
     * Unlike the null-body case, this path passes the server errorCode on as the second value
     * instead of 0.
     */
    override fun onFailed(statusCode: Int, errorCode: Int, errorMsg: String?) {
        Log.d(TAG, "checkMeetingCode onFailed  errorCode = $errorCode    errorMsg = $errorMsg")
        code?.result(
            -1008,
            errorCode,
            KMeetingConstant.CodeMsg.ERROR_MSG_MEETING_CODE_NO_EXIST()
        )
    }

    override fun onSucceed(statusCode: Int, data: SimpleMeetingInfoResult?) {
        val info = data as SimpleMeetingInfoResult?
        Log.d(TAG, "checkMeetingCode onSucceed")
        if (info == null) {
            code?.result(
                -1008,
                0,
                KMeetingConstant.CodeMsg.ERROR_MSG_MEETING_CODE_NO_EXIST()
            )
        } else {
            code?.result(0, 0, "")
        }
    }

    companion object {
        private const val TAG: String = "KMeeting"
    }
}
