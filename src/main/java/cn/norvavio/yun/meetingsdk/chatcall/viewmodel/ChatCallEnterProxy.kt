/*
 * Tracks how a chat call enters its meeting, acting as the IEnterMeetingProxy for the chat-call
 * flow. updateCallParams, also reached through enterMeeting and startJoinMeeting, accepts the
 * first params that carry an access code. It then reports success at once to the join listener
 * with a CreateMeetingInfo holding that code and the local user id. Separately, postStatus gathers
 * three readiness bits from outside callers and resets them once all have arrived.
 * resetMeetingStatus clears both the bits and the status, but not the stored params.
 */
package cn.norvavio.yun.meetingsdk.chatcall.viewmodel

import android.text.TextUtils

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.IEnterMeetingProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

class ChatCallEnterProxy(private val engine: IMeetingEngine? = null) : IEnterMeetingProxy {

    @Volatile
    private var readyFlags = 0
    private var joinListener: JoinMeetingStatusListener? = null

    private var callParams: StartChatCallHelper.CallParams? = null

    @Volatile
    private var enterStatus = EnterStatus.INITIAL

    enum class EnterStatus {
        INITIAL, CREATE_CHAT, SUCCESS, FAILED, WAITING
    }

    override fun destroy() {
    }

    override fun resetMeetingStatus() {
        LogUtil.d(TAG, "resetMeetingStatus()")
        readyFlags = 0
        enterStatus = EnterStatus.INITIAL
    }

    override fun setJoinedSuccessCallback(callback: JoinMeetingStatusListener) {
        this.joinListener = callback
    }

    override fun setCameraSwitchConfig(sureOpen: Boolean) {
    }

    override fun setAudioSwitchConfigWithMicAndSpeaker(sureOpen: Boolean) {
    }

    private fun onDependTasksDone() {
        LogUtil.d(TAG, "afterDependTaskDone()")
    }

    private fun handleCreateSuccess(result: CreateMeetingInfo) {
        LogUtil.w(TAG, "handleCreateSuccess result = ${result}")
        enterStatus = EnterStatus.SUCCESS
        joinListener?.joinMeetingSuccess(result)
    }

    /**
     * Besides notifying the listener, this records the error code as the leave reason and asks the
     * engine to exit the meeting.
     */
    private fun handleCreateFailure(errorCode: Int, errorMsg: String?) {
        LogUtil.e(TAG, "errorCode = ${errorCode}, errorMsg = ${errorMsg}")
        enterStatus = EnterStatus.FAILED
        joinListener?.failed(errorCode, errorMsg)
        engine?.meetingData?.leaveMeetingReason = errorCode
        engine?.exitMeeting()
    }

    private fun waitForAccessCode() {
        LogUtil.d(TAG, "accessCode is empty, wait outer update accessCode")
        enterStatus = EnterStatus.WAITING
    }

    /**
     * Inbound only when inOrOut is exactly 0; with no params the -1 default makes this false.
     */
    private fun isCallIn(): Boolean {
        return (callParams?.inOrOut ?: -1) == 0
    }

    /**
     * Synchronized, so concurrent callers cannot both pass the "already initialised" check and
     * store different params.
     */
    @Synchronized
    fun updateCallParams(params: StartChatCallHelper.CallParams?) {
        // Params with a null or empty access code are ignored and leave the status unchanged.
        if (TextUtils.isEmpty(params?.accessCode)) {
            LogUtil.e(TAG, "callParams accessCode is null, not update")
            return
        }

        // First valid params win: once a non-empty code is stored, later calls are dropped.
        // resetMeetingStatus does not clear it.
        if (callParams != null && !TextUtils.isEmpty(callParams?.accessCode)) {
            LogUtil.e(TAG, "callParams has been init, not update")
            return
        }
        enterStatus = EnterStatus.CREATE_CHAT
        callParams = params

        val emptyAccessCode = TextUtils.isEmpty(callParams?.accessCode)
        val result = CreateMeetingInfo()
        result.accessCode = callParams?.accessCode
        result.userId = callParams?.localUser?.userId

        if (!emptyAccessCode) {
            LogUtil.d(TAG, "accessCode validate callIn = ${isCallIn()}")
            handleCreateSuccess(result)
            return
        }

        when (result.accessCode?.length ?: 0) {
            0 -> waitForAccessCode()
            in 1..Int.MAX_VALUE -> handleCreateFailure(-1014, "accessCode is invalidate")
        }
    }

    /** Starts the join with the call's params (the access code must be set). */
    fun enterMeeting(params: StartChatCallHelper.CallParams?) = updateCallParams(params)

    fun startJoinMeeting(params: StartChatCallHelper.CallParams?) = updateCallParams(params)

    // Flags: 1 = meeting info, 2 = user list, 4 = agora joined; all three together are 7
    @Synchronized
    override fun postStatus(status: Int) {
        // OR-ing makes repeated posts of the same bit harmless. A combined value such as 3 sets
        // both bits but matches no log branch below.
        readyFlags = readyFlags or status

        when (status) {
            1 -> {
                engine?.meetingData?.apply {
                    // Copies the room id from the simplified meeting info onto the meeting data; a
                    // null meetingInfoSimp writes null.
                    val roomId = meetingInfoSimp?.roomId
                    this.roomId = roomId
                }
                LogUtil.d(TAG, "postStatus meeting_info_get_success")
            }

            2 -> {
                LogUtil.d(TAG, "postStatus user_list_get_success")
            }
            4 -> LogUtil.d(TAG, "postStatus agora_joined_success")
        }

        // For example, posting 1, 4 and then 2 gives 1, 5 and then 7, which clears the flags and
        // runs the completion step once.
        if (readyFlags == 7) {
            readyFlags = 0
            onDependTasksDone()
        }

    }

    companion object {
        private const val TAG = "ChatCallEnterProxy"
    }
}
