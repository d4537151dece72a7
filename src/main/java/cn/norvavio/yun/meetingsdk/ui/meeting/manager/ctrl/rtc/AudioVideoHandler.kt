package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc

import android.os.Handler
import android.os.Looper
import android.os.Message

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCClientRole
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.util.DialogUtil

/**
 * 音视频处理类
 */
class AudioVideoHandler(engine: IMeetingEngine,
                        rtcCtrl: IMeetingRtcCtrl) {

    /**
     * Event codes are the Message.what values that mHandler dispatches. The role constants are
     * compared with mCurRole and with the role numbers that the role-change callbacks pass in.
     */
    companion object {
        const val TAG = "AudioVideoHandler"
        const val EVENT_OPEN_MIC = 1001
        const val EVENT_CLOSE_MIC = 1002
        const val EVENT_OPEN_CAMERA = 1003
        const val EVENT_CLOSE_CAMERA = 1004
        const val EVENT_ROLE_CHANGE_SUCCESS = 1005
        const val EVENT_ROLE_CHANGE_FAIL = 1006

        /**
         * Broadcaster is 1 and audience is 2, so role ints received from onClientRoleChanged or
         * onClientRoleChangeFailed must use these same values for the comparisons to hold.
         */
        const val CLIENT_ROLE_BROADCASTER = 1
        const val CLIENT_ROLE_AUDIENCE = 2

        /**
         * These keys hold open tasks in mHandlerMap until the broadcaster role is granted.
         */
        const val KEY_OPEN_MIC = "key_open_audio"
        const val KEY_OPEN_CAMERA = "key_open_video"
    }

    private val mEngine: IMeetingEngine = engine

    private val mRtcCtrl: IMeetingRtcCtrl = rtcCtrl

    /**
     * Pending open tasks, keyed by KEY_OPEN_MIC or KEY_OPEN_CAMERA, so each key holds at most one
     * task. A repeated request replaces the older task but keeps its original position, because
     * LinkedHashMap keeps first insertion order. Tasks therefore run in the order their keys were
     * first queued.
     */
    private val mHandlerMap = LinkedHashMap<String, Runnable>()

    /**
     * Starts as audience, so the first open request always asks the RTC layer for a role change.
     * Only the success or failure callbacks update it.
     */
    private var mCurRole = CLIENT_ROLE_AUDIENCE

    /**
     * 主线程处理音视频开关及身份切换事件
     */
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        // Every event runs on the main looper, so mCurRole and mHandlerMap are read and changed in
        // one message queue, in the order requests and callbacks were posted.
        when(it.what){
            EVENT_OPEN_MIC -> {
                LogUtil.d(TAG, "EVENT_OPEN_MIC")
                // If obj is not a Runnable, the open request is dropped without a role change.
                val task = it.obj
                if(task is Runnable){
                    openMicReal(task)
                }
            }
            EVENT_CLOSE_MIC -> {
                LogUtil.d(TAG,"EVENT_CLOSE_MIC")
                closeMicReal()
            }
            EVENT_OPEN_CAMERA -> {
                LogUtil.d(TAG, "EVENT_OPEN_CAMERA")
                val task = it.obj
                if(task is Runnable){
                    openCameraReal(task)
                }
            }
            EVENT_CLOSE_CAMERA -> {
                LogUtil.d(TAG,"EVENT_CLOSE_CAMERA")
                closeCameraReal()
            }
            EVENT_ROLE_CHANGE_SUCCESS -> {
                LogUtil.d(TAG, "EVENT_ROLE_CHANGE_SUCCESS")
                roleChangedSuccess(it.arg1,it.arg2)
            }
            EVENT_ROLE_CHANGE_FAIL -> {
                LogUtil.d(TAG, "EVENT_ROLE_CHANGE_FAIL")
                roleChangedFail(it.arg1,it.arg2)
            }
            else -> {

            }
        }
        // Returning true marks every message as handled, including unknown codes.
        true
    })

    private fun closeCameraReal() {
        LogUtil.d(TAG, "closeCameraReal | mCurRole=$mCurRole")

        // The pending camera task is discarded first, so a close that arrives before the role is
        // granted cancels that open.
        if (mHandlerMap.containsKey(KEY_OPEN_CAMERA))
            mHandlerMap.remove(KEY_OPEN_CAMERA)

        val isMicLocal = mEngine.getMeetingData().isLocalUsedCameraDevice
        val isMicOpen = DataEngine.dataHelper.getMicroStatus() == 2
        val isMicOpt = mHandlerMap.containsKey(KEY_OPEN_MIC)

        // The role stays broadcaster only when the flag is true, the microphone status equals 2
        // and no mic open is queued. For example, flag true and status 2 with an empty map keeps
        // the role. Status 1 drops to audience.
        val isOpen = isMicLocal && isMicOpen && !isMicOpt
        LogUtil.d(
            TAG,
            "closeCameraReal | isMicLocal=$isMicLocal isMicOpen=$isMicOpen isMicOpt=$isMicOpt isOpen=$isOpen"
        )

        // A role request is sent only when the role is not already audience, which avoids a
        // redundant request.
        if (mCurRole != CLIENT_ROLE_AUDIENCE && !isOpen) {
            LogUtil.d(TAG, "closeCameraReal | start set role audience")
            mRtcCtrl.setClientRole(KSRTCClientRole.CLIENT_ROLE_AUDIENCE)
        }
    }

    /**
     * This mirrors closeCameraReal, but checks the camera status and the pending camera task to
     * decide whether the role can drop to audience.
     */
    private fun closeMicReal() {
        LogUtil.d(TAG, "closeMicReal | mCurRole=$mCurRole")

        if (mHandlerMap.containsKey(KEY_OPEN_MIC))
            mHandlerMap.remove(KEY_OPEN_MIC)

        val isCameraLocal = mEngine.getMeetingData().isLocalUsedCameraDevice
        val isCameraOpen =
            DataEngine.dataHelper.getCameraStatus() == 2
        val isCameraOpt = mHandlerMap.containsKey(KEY_OPEN_CAMERA)

        val isOpen = isCameraLocal && isCameraOpen && !isCameraOpt
        LogUtil.d(
            TAG,
            "closeMicReal | isCameraLocal=$isCameraLocal isCameraOpen=$isCameraOpen isCameraOpt=$isCameraOpt isOpen=$isOpen"
        )

        if (mCurRole != CLIENT_ROLE_AUDIENCE && !isOpen) {
            LogUtil.d(TAG, "closeMicReal | start set role audience")
            mRtcCtrl.setClientRole(KSRTCClientRole.CLIENT_ROLE_AUDIENCE)
        }
    }

    private fun openCameraReal(task: Runnable) {
        LogUtil.d(TAG, "openCameraReal | mCurRole=$mCurRole")
        if (mCurRole == CLIENT_ROLE_BROADCASTER) {
            LogUtil.d(TAG, "openCameraReal | cur is broadcaster run task")
            task.run()
        } else {
            // isMicLocal reads the same isLocalUsedCameraDevice flag used elsewhere in this class.
            val isMicLocal = mEngine.getMeetingData().isLocalUsedCameraDevice
            val isMicClose =
                DataEngine.dataHelper.getMicroStatus() != 2
            val isMicOpenOpt = mHandlerMap.containsKey(KEY_OPEN_MIC)
            // && binds tighter than ||, so this is !isMicLocal || (isMicClose && !isMicOpenOpt).
            // With the flag false it is always true. With the flag true, mic status 1 and no
            // pending mic task it is true. With status 2 it is false.
            val isClose = !isMicLocal || isMicClose && !isMicOpenOpt
            LogUtil.d(
                TAG,
                "openCameraReal | cur is audience cache task isMicLocal=$isMicLocal isMicClose=$isMicClose isMicOpenOpt=$isMicOpenOpt isClose=$isClose"
            )

            // The task is cached before the role request, so roleChangedSuccess finds it when the
            // callback arrives.
            mHandlerMap[KEY_OPEN_CAMERA] = task
            LogUtil.d(TAG, "openCameraReal | start set role broadcaster")
            mRtcCtrl.setClientRole(KSRTCClientRole.CLIENT_ROLE_BROADCASTER)

            if (isClose) {
                LogUtil.d(TAG, "openCameraReal | start mute audio")
                // Becoming broadcaster just for the camera would otherwise publish audio, so local
                // audio is muted when the microphone is judged closed.
                mRtcCtrl.muteLocalAudioStream(true)
            }
        }
    }

    /**
     * Unlike openCameraReal, there is no mute step here, since the microphone itself is being
     * opened.
     */
    private fun openMicReal(task: Runnable) {
        LogUtil.d(TAG, "openMicReal | mCurRole=$mCurRole")
        if (mCurRole == CLIENT_ROLE_BROADCASTER) {
            LogUtil.d(TAG, "openMicReal | cur is broadcaster run task")
            task.run()
        } else {
            LogUtil.d(TAG, "openMicReal | cur is audience cache task")
            mHandlerMap[KEY_OPEN_MIC] = task

            LogUtil.d(TAG, "openMicReal | start set role broadcaster")
            mRtcCtrl.setClientRole(KSRTCClientRole.CLIENT_ROLE_BROADCASTER)
        }
    }

    private fun roleChangedFail(reason: Int, currentRole: Int) {
        LogUtil.d(TAG, "roleChangedFail | reason=$reason currentRole=$currentRole")
        // The reported current role replaces mCurRole, so a later open request checks against the
        // real role.
        mCurRole = currentRole

        val isMicOpt = mHandlerMap.containsKey(KEY_OPEN_MIC)
        val isCameraOpt = mHandlerMap.containsKey(KEY_OPEN_CAMERA)
        LogUtil.d(
            TAG,
            "onClientRoleChangeFailed | isOpenMic= $isMicOpt isOpenCamera=$isCameraOpt"
        )

        // The tip is built before the map is cleared, because its wording depends on which open
        // requests were pending. Both pending gives the media message, one gives mic or camera,
        // and none gives the generic role message. Each ends with the reason code.
        val tip = if (isMicOpt && isCameraOpt) {
            "${AppUtil.getString(MeetingSdkResources.string.meetingsdk_open_media_retry, "")}(code:$reason)"
        } else if (isMicOpt) {
            "${AppUtil.getString(MeetingSdkResources.string.meetingsdk_open_mic_retry, "")}(code:$reason)"
        } else if (isCameraOpt) {
            "${AppUtil.getString(MeetingSdkResources.string.meetingsdk_open_camera_retry, "")}(code:$reason)"
        } else {
            "${AppUtil.getString(MeetingSdkResources.string.meetingsdk_change_role_retry, "")}(code:$reason)"
        }

        // Every pending task is dropped on failure, so a retry must call openMic or openCamera
        // again.
        mHandlerMap.clear()

        // Reason 1 shows a dialog instead of the toast, and in that case the computed tip is not
        // displayed.
        if (reason == 1){
            DialogUtil.showTipDialog(
                mEngine.getActivity(),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_unable_to_turn_on_mic_cam, ""),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_notify_host_turn_off_mic_cam, "")
            )
        }else{
            ToastUtil.showCenterToast(tip)
        }

    }

    /**
     * On success the queued tasks are released. If the new role is not broadcaster, they are
     * discarded instead.
     */
    private fun roleChangedSuccess(oldRole: Int, newRole: Int) {
        LogUtil.d(TAG, "roleChangedSuccess | oldRole=$oldRole newRole=$newRole")
        mCurRole = newRole
        if (mCurRole == CLIENT_ROLE_BROADCASTER) {
            if (!mHandlerMap.isEmpty()) {
                for ((key, task) in mHandlerMap) {
                    LogUtil.d(
                        TAG,
                        "roleChangedSuccess | new role is broadcaster start run key=$key"
                    )
                    // Tasks run synchronously on the main thread while the map is being iterated.
                    // The map is cleared only after all of them have run.
                    task.run()
                }
                mHandlerMap.clear()
            } else {
                LogUtil.d(TAG, "roleChangedSuccess | new role is broadcaster task is null")
            }
        } else {
            mHandlerMap.clear()
        }
    }

    /**
     * The request is posted to the main looper. The task runs later, either right away if already
     * broadcaster or after roleChangedSuccess.
     */
    fun openMic(task: Runnable) {
        LogUtil.d(TAG, "openMic")
        val msg = mHandler.obtainMessage(EVENT_OPEN_MIC)
        msg.obj = task
        mHandler.sendMessage(msg)
    }

    fun closeMic(){
        LogUtil.d(TAG, "closeMic")
        mHandler.sendEmptyMessage(EVENT_CLOSE_MIC)
    }

    fun openCamera(task: Runnable) {
        LogUtil.d(TAG, "openCamera")
        val msg = mHandler.obtainMessage(EVENT_OPEN_CAMERA)
        msg.obj = task
        mHandler.sendMessage(msg)
    }

    fun closeCamera(){
        LogUtil.d(TAG, "closeCamera")
        mHandler.sendEmptyMessage(EVENT_CLOSE_CAMERA)
    }

    /**
     * The role-change notification is re-posted, so it is handled in the same queue as open and
     * close requests.
     */
    fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        LogUtil.d(TAG, "onClientRoleChanged | oldRole=$oldRole newRole=$newRole")

        val msg = mHandler.obtainMessage(EVENT_ROLE_CHANGE_SUCCESS)
        msg.arg1 = oldRole
        msg.arg2 = newRole
        mHandler.sendMessage(msg)
    }

    /**
     * Runs on the caller's thread rather than through mHandler. It drops pending tasks without
     * touching mCurRole or the RTC role.
     */
    fun clear(){
        LogUtil.d(TAG, "clear")
        mHandlerMap.clear()
    }

    fun onClientRoleChangeFailed(reason: Int, currentRole: Int) {
        LogUtil.d(
            TAG,
            "onClientRoleChangeFailed | reason=$reason currentRole=$currentRole"
        )
        // arg1 carries the reason and arg2 the current role, matching what roleChangedFail reads.
        val msg = mHandler.obtainMessage(EVENT_ROLE_CHANGE_FAIL)
        msg.arg1 = reason
        msg.arg2 = currentRole
        mHandler.sendMessage(msg)
    }
}
