package callcmd

import chatcall.ChatCallStatusViewModel
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener

/**
 * Join result of a chat call's enter proxy: once the server returns the meeting, the service
 * connects the call socket and joins; a failed join ends the call (IDLE).
 */
class ChatCallMeetingListener(private val service: ChatCallService) : JoinMeetingStatusListener {

    override fun joinMeetingSuccess(createMeetingInfo: CreateMeetingInfo?) {
        LogUtil.d(TAG, "joinMeetingSuccess accessCode = ${createMeetingInfo?.accessCode}")
        if (createMeetingInfo != null) {
            ChatCallService.startConnectAndJoin(service, createMeetingInfo)
        }
    }

    override fun failed(errCode: Int, msg: String) {
        LogUtil.e(TAG, "join chat call failed, errCode = $errCode, msg = $msg")
        ChatCallStatusViewModel.postCallState(CallState.IDLE)
    }

    override fun webSocketCreateSuccess() {
        LogUtil.d(TAG, "webSocketCreateSuccess")
    }

    override fun createMeetingSuccess() {
        LogUtil.d(TAG, "createMeetingSuccess")
    }

    override fun mediaSwitchConfigCompleted(openMediaSwitch: Boolean) {
        LogUtil.d(TAG, "mediaSwitchConfigCompleted openMediaSwitch = $openMediaSwitch")
    }

    companion object {
        private const val TAG = "ChatCallMeetingListener"
    }
}
