package cn.norvavio.yun.meetingsdk.callqueue.service

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener

/**
 * Join result of the queued call's enter proxy: the meeting returned by the server is joined by
 * the service; a failed join ends the call (back to IDLE).
 */
class JoinMeetingStatusListener2(private val service: CallBackgroundService) : JoinMeetingStatusListener {

    override fun joinMeetingSuccess(result: CreateMeetingInfo?) {
        LogUtil.d(TAG, "joinMeetingSuccess accessCode = ${result?.accessCode}")
        result?.let(service::joinMeeting)
    }

    override fun failed(code: Int, msg: String?) {
        LogUtil.e(TAG, "join queued call failed, code = $code, msg = $msg")
        service.closeCallTimeout()
    }

    override fun createMeetingSuccess() {
    }

    override fun webSocketCreateSuccess() {
    }

    companion object {
        private const val TAG = "JoinMeetingStatusListener2"
    }
}
