/*
 * Defines the callbacks that a meeting-join flow reports through: success, failure or a block,
 * each with a reason string, plus a wait-room step and a request to show the home page. The
 * companion holds the reason strings that callers compare against.
 */
package cn.norvavio.yun.meetingsdk.util.meeting

interface MeetingEnterResultCB {

    // 正常进入会议
    fun enterSuccess()

    // 进入会议失败
    fun enterFail(reason: String?)

    // 进入会议 包含进入的各种状态和 需要进入等候室
    fun enterBlock(reason: String?)

    // 进入会议 进入等候室
    fun enterWaitRoom(isSendApply: Boolean, applyType: Int?): Boolean {
        // Implementations that do not override this report false for the wait-room step.
        return false
    }

    // 展示主页
    fun showHomePageIfNeed()

    companion object {
        // These are plain vals, not const, so Java code reaches them through the companion's
        // getters.
        val REASON_FAIL_MEETINGID_NULL = "meetingId_Is_Null"
        val REASON_FAIL_RESPONSE_NULL = "response_null"
        val REASON_FAIL_ACCESS_CODE_NULL = "access_code_null"
        val REASON_FAIL_HOST_ACTIVITY_NULL = "host_activity_null"
        val REASON_FAIL_REQUEST_EXCEPTION = "request_exception"
        val REASON_FAIL_BOTTOM = "bottom"

        // 需要申请权限
        val REASON_BLOCK_NEED_APPLY_RIGHT = "need_apply_right"

        // 需要申请进入等候室
        val REASON_BLOCK_NEED_ENTER_WAIT_ROOM = "need_enter_wait_room"

        // 会议未开始
        val REASON_BLOCK_MEETING_NO_START = "meeting_no_start"

        // 音视频通话进行中
        val REASON_IN_CHAT_CALL_OCCUPY = "In_chat_call_occupy_error"


        // 入会时拒绝打开摄像头
        val REASON_BLOCK_MEETING_JOIN_OPEN_CAMERA_REFUSE = "meeting_join_open_camera_refuse"


        // 需要申请进入等候室（外部）
        val REASON_BLOCK_NEED_ENTER_WAIT_ROOM_OUTER = "reason_block_need_enter_wait_room_outer"

        // 中途取消 rtc 网络检测 流程
        val REASON_BLOCK_RTC_NET_CHECK_CANCEL = "reason_block_rtc_net_check_cancel"
    }

}
