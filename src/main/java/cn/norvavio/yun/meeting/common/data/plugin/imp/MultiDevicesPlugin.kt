/*
 * Receives multi-device control notifications from the meeting socket layer and turns them into
 * EventBus posts and into updates of the device state kept in DataEngine.dataHelper. The adapter
 * in notificationCallback, handed out by getMSNotifyCallBack, handles each message in one of three
 * ways: it forwards the bean unchanged, wraps it in a NotifyBeanBus, or routes it to
 * handleWssRtcCtrNotification or rtcDeviceChange. rtcDeviceChange sorts device-assignment changes
 * into remote ones, which only store the new audio or camera device and announce it, and local
 * ones, which applyLocalDeviceChange turns into switch tasks, status uploads and an alert tip. The
 * previous local holder must be read from dataHelper before the new device is stored, because that
 * value decides delays and close tasks. The companion-object helpers keep no state of their own.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import android.text.TextUtils
import android.util.Log

import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.bean.bus.LocalDeviceSwitchAlertTip
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcCrtTaskBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcUploadTaskBus
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NProjectionScreenDialogBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomVolumeAdjustBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationVolumeQueryBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationLayoutModeChange
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgDataBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationQueryContentByCtr
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationRtcDeviceChange
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationShrinkBtnActionBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.interfaces.MultiDevicePluginInterface
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil

import com.dalralia.annotation.MAutoService

import org.greenrobot.eventbus.EventBus

@MAutoService(
    key = "MultiDevicePlugin",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class,
        MultiDevicePluginInterface::class],
    singleton = true
)
/**
 * Has no mutable fields of its own; device ownership and statuses live in DataEngine.dataHelper,
 * and the only instance member is the callback adapter.
 */
class MultiDevicesPlugin : DataPluginBase(), MultiDevicePluginInterface {



    /**
     * Created once per plugin instance with a null constructor argument. Handlers that check data
     * and event drop a message silently when data is null or event is empty, so the debug log line
     * is the only trace.
     */
    private val notificationCallback = object : MSNotifyCallBackAdapter(null) {
        override fun notifyCameraSwitch(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyCameraSwitch()")
            // msg.event is passed on as the routing key. handleWssRtcCtrNotification picks its
            // branch from that string, not from which notify method fired, so a camera
            // notification carrying another event string is handled as that other event.
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                //摄像头控制
                handleWssRtcCtrNotification(msg.event, msg.data)
            }
        }

        override fun notifySpeakerSwitch(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifySpeakerSwitch()")
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                //扬声器控制
                handleWssRtcCtrNotification(msg.event, msg.data)
            }
        }

        override fun notifyAudioSwitch(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyAudioSwitch()")
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                //音频总控制
                handleWssRtcCtrNotification(msg.event, msg.data)
            }
        }

        override fun notifyMicSwitch(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyMicSwitch()")
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                //麦克风控制
                handleWssRtcCtrNotification(msg.event, msg.data)
            }
        }

        override fun notifyLeaveMeeting(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyLeaveMeeting()")
            //退会
            val notifyBeanBus = NotifyBeanBus<Any>("device.user.leave.meeting")
            // Posted even when msg or its data is null, so subscribers to
            // device.user.leave.meeting must accept a null payload.
            notifyBeanBus.data = msg?.data
            EventBus.getDefault().post(notifyBeanBus)


        }

        override fun notifyQueryContentByCtr(msg: NotificationQueryContentByCtr?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyQueryContentByCtr()")
            //状态查询(投屏内容)
            EventBus.getDefault().post(msg)
        }

        override fun notifyForScreen(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyForScreen()")
            //设备投屏
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                handleWssRtcCtrNotification(msg.event, msg.data)
            }
        }

        override fun notifyMultiDeviceRtcSwitchResponse(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyMultiDeviceRtcSwitchResponse()")
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                // The toast does not end handling; a response bus is still posted below for the
                // same message.
                if (msg.data?.errorCode == 0xFF) {
                    //超时
                    ToastUtil.showCenterToast(
                        AppUtil.getString(R.string.meetingcommon_opera_timeout)
                    )
                }
                msg.data?.let {
                    // Only requestId and the sender details are copied; errorCode is not placed on
                    // the bus.
                    val rtcCrtTaskBus = RtcCrtTaskBus.obtain()
                    rtcCrtTaskBus.event = "handle.rtc.response"
                    rtcCrtTaskBus.data?.apply {
                        requestId = it.requestId
                        senderUserId = it.sender
                        senderWpsUserId = it.senderWpsUserId
                        // Looked up from the sender's user record, so it is null when dataHelper
                        // does not know the sender.
                        senderMeetingRoomId = DataEngine.dataHelper.getSourceUserByUserId(it.sender)?.meetingRoomId
                    }
                    EventBus.getDefault().post(rtcCrtTaskBus)
                }
            }
        }

        override fun notifyLayoutSwitch(msg: NotificationMultiDeviceMsgBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyLayoutSwitch()")
            //设备布局切换
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                handleWssRtcCtrNotification(msg.event, msg.data)
            }
        }

        override fun notifyShrinkBtnActionByCtr(msg: NotificationShrinkBtnActionBean?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyShrinkBtnActionByCtr()")
            //设备收起控制栏或展开控制栏
            EventBus.getDefault().post(msg)
        }

        override fun notifyLayoutModeChange(msg: NotificationLayoutModeChange?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyLayoutModeChange()")
            //设备布局模式变更
            if (msg?.data != null && !TextUtils.isEmpty(msg.event)) {
                // This layout message goes out under the key user.rtc-device.update and does not
                // pass through handleWssRtcCtrNotification, so no response.switch.device bus is
                // posted for it.
                val notifyBeanBus = NotifyBeanBus<Any>("user.rtc-device.update")
                notifyBeanBus.data = msg.data
                EventBus.getDefault().post(notifyBeanBus)
            }
        }

        override fun notifyRtcDeviceChange(msg: NotificationRtcDeviceChange?) {
            LogUtil.d(TAG, "MeetingNotifyCB notifyRtcDeviceChange()")
            //设备使用变更
            if (msg?.rtcDeviceInfo != null && !TextUtils.isEmpty(msg.event)) {
                rtcDeviceChange(msg)
            }
        }

        override fun notifyMeetingRoomVolumeAdjust(bean: NotificationMeetingRoomVolumeAdjustBean?) {
            // super runs first and the bean is then forwarded by type; the two handlers below
            // follow the same pattern.
            super.notifyMeetingRoomVolumeAdjust(bean)
            LogUtil.d(TAG, "MeetingNotifyCB notifyMeetingRoomVolumeAdjust")
            EventBus.getDefault().post(bean)
        }

        override fun notifyVolumeQuery(bean: NotificationVolumeQueryBean?) {
            super.notifyVolumeQuery(bean)
            LogUtil.d(TAG, "MeetingNotifyCB notifyVolumeQuery")
            EventBus.getDefault().post(bean)
        }

        override fun notifyProjectionScreenDialog(bean: NProjectionScreenDialogBean?) {
            super.notifyProjectionScreenDialog(bean)
            LogUtil.d(TAG, "MeetingNotifyCB notifyProjectionScreenDialog")
            EventBus.getDefault().post(bean)
        }

    }

    /**
     * Compares the local user's combUserUniqueKey with the message's key to decide whether the
     * change concerns this user. For another user, it stores the audio or camera device only for
     * the ids present and announces user.rtc-device.change with that user's key. For the local
     * user it calls applyLocalDeviceChange. Example: a remote message with only cameraUserId set
     * calls setCameraDevice but not setAudioDevice.
     */
    override fun rtcDeviceChange(msg: NotificationRtcDeviceChange?) {
        LogUtil.d(TAG, "rtcDeviceChange")
        val rtcDeviceInfo = msg?.rtcDeviceInfo ?: return
        val localUser = DataEngine.dataHelper.getLocalUser()
        // A local user with an empty uniqueId gets both uniqueId and userId from dataHelper first.
        // The userId written here is the one applyLocalDeviceChange later compares with the new
        // audio and camera user ids.
        if(TextUtils.isEmpty(localUser.uniqueId)) {
            localUser.uniqueId = DataEngine.dataHelper.getLocalUniqueId()
            localUser.userId = DataEngine.dataHelper.getLocalUserId()
        }
        if (localUser.combUserUniqueKey != rtcDeviceInfo.combUserUniqueKey) {
            Log.i(TAG, "rtcDeviceChangeForRemote()")
            if (localUser.combUserUniqueKey != rtcDeviceInfo.combUserUniqueKey) {
                //远端的设备处理
                if (null != rtcDeviceInfo.audioUserId) {
                    // Each setter runs only for the id that is present, so a message about one
                    // device leaves the other device's stored value untouched.
                    DataEngine.dataHelper.setAudioDevice(rtcDeviceInfo)
                }
                if (null != rtcDeviceInfo.cameraUserId) {
                    DataEngine.dataHelper.setCameraDevice(rtcDeviceInfo)
                }
                //远端发生变更
                if (CommonUtil.isStrValid(rtcDeviceInfo.combUserUniqueKey)) {
                    // When isStrValid rejects the key, the announcement is skipped, but the device
                    // setters above have already run.
                    EventBus.getDefault().post(
                        NotifyBeanBus<Any>("user.rtc-device.change").apply {
                            data = rtcDeviceInfo.combUserUniqueKey
                        }
                    )
                }
            }

        } else  {
            //本地的设备处理
            applyLocalDeviceChange(localUser, msg)
        }
    }

    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter {
        // Returns the same adapter object on every call.
        return notificationCallback
    }

    companion object {
        private const val TAG = "MultiDevicePlugin"
        /**
         * Applies a change aimed at the local user in two passes, audio then camera. Each pass
         * runs only when its new user id is non-null and accepted by isRtcAssignableUserId. A pass
         * reads the previous holder and stores the new device and user. Then either the local user
         * takes the device and a switch task opens it according to the status, or, if it lost the
         * device, it gets a close task and a status upload. At the end it announces the change
         * under the local key and posts the tip if an alert was set.
         */
        private fun applyLocalDeviceChange(
            localUser: MeetingUserBean,
            msg: NotificationRtcDeviceChange?
        ) {
            if (null == msg) return
            Log.i(TAG, "rtcDeviceChangeForLocal()")
            // Captured before any dataHelper update. A missing key becomes empty, which fails the
            // isStrValid check at the end, so no change notice is posted.
            val uniqueId = localUser.combUserUniqueKey ?: ""
            val rtcDeviceInfo = msg.rtcDeviceInfo
            // May be null; both passes then fall back to fixed defaults instead of skipping.
            val rtcDeviceStatus = rtcDeviceInfo.data
            val tipBean = LocalDeviceSwitchAlertTip()
            // A null audio id means the message carries no audio change: the whole audio block is
            // skipped and camera handling continues.
            val newAudioUserId = rtcDeviceInfo.audioUserId
            // 目标不可承接音频 RTC 设备（如 AI Bot）时忽略本次切换
            val audioTargetValid = DataEngine.dataHelper.isRtcAssignableUserId(newAudioUserId)
            if (newAudioUserId != null && !audioTargetValid) {
                LogUtil.w(TAG, "本地音频切换目标为 AI Bot，已忽略本次切换并保留原设备")
            }
            if (newAudioUserId != null && audioTargetValid) {
                //音频rtc设备变更
                LogUtil.d(
                    TAG,
                    "音频设备发生变更——————$newAudioUserId $rtcDeviceStatus"
                )
                // Read before setAudioDevice and setAudioUser overwrite it. It stays empty when no
                // local audio user exists and becomes null if that user has no userId. It decides
                // both the delay and whether this device has just lost audio.
                var lastAudioUserId: String? = ""
                if (DataEngine.dataHelper.localAudioUser != null) {
                    lastAudioUserId = DataEngine.dataHelper.localAudioUser?.userId
                }
                //设置本地的音频的设备id
                DataEngine.dataHelper.setAudioDevice(rtcDeviceInfo)
                // The result of the lookup is stored as is, so an id unknown to dataHelper can
                // leave a null audio user.
                DataEngine.dataHelper.setAudioUser(DataEngine.dataHelper.getSourceUserByUserId(
                    newAudioUserId
                ))

                // The isEmpty guard stops an empty new id from matching a local user whose userId
                // is also empty.
                if (!TextUtils.isEmpty(newAudioUserId) && TextUtils.equals(
                        localUser.userId,
                        newAudioUserId
                    )
                ) {
                    // A null status counts as audio on and speaker on, but microphone off. With a
                    // status, audio and speaker are on for state 0 or 2, and the microphone only
                    // for state 2. Example: audioState 0, micState 1 and speakerState 3 give
                    // audioOn true, microphoneOn false and speakerOn false.
                    val audioOn =
                        (rtcDeviceStatus == null || rtcDeviceStatus.audioState == 2
                                || rtcDeviceStatus.audioState == 0)
                    val microphoneOn =
                        null != rtcDeviceStatus && rtcDeviceStatus.micState == 2
                    val speakerOn =
                        (rtcDeviceStatus == null || rtcDeviceStatus.speakerState == 2
                                || rtcDeviceStatus.speakerState == 0)

                    // Stored as "1"/"0" before the task is posted, so these values are in place
                    // while the task waits for its delay.
                    AppUtil.putKeyValue("microphone", if (microphoneOn) "1" else "0")
                    AppUtil.putKeyValue("speaker", if (speakerOn) "1" else "0")

                    // Example for the delay: taking audio when there was no previous holder (empty
                    // or null id) runs at once, while taking it over from any holder, even this
                    // same user, waits 200 ms. The switch task is built inside the delayed block,
                    // so RtcCrtTaskBus.obtain() runs only when that block fires.
                    val needAlertAudio = rtcDeviceInfo.needAlert
                    //被切换到，需要延迟处理
                    val delay = if (TextUtils.isEmpty(lastAudioUserId)) 0L else 200L
                    //当前user被设置为音频设备，则允许本地麦克风和扬声器默认开启
                    ThreadManager.getInstance().runOnUiDelayed(
                        { postAudioSwitchTask(audioOn, microphoneOn, speakerOn, needAlertAudio) },
                        delay
                    )
                    // Set right away, not after the delay, so the tip posted at the end already
                    // carries the audio alert.
                    tipBean.setAudioNeedAlert(needAlertAudio)
                } else {
                    //不是当前音频设备用户，被切换走了，需要关闭麦克风和扬声器
                    if (TextUtils.equals(lastAudioUserId, localUser.userId)) {
                        // Reached only when this user held audio before the message; a user that
                        // never held it goes straight to the status upload.
                        val audioTaskBus = RtcCrtTaskBus.obtain()
                        if (null != audioTaskBus) {
                            audioTaskBus.event = "switch.device.off_on"
                            audioTaskBus.data?.apply {
                                what = 1
                                open = false
                                isForcedOpera = false
                            }
                            EventBus.getDefault().post(audioTaskBus)
                        }
                        //没有新的音频设备，结束处理
                        if (TextUtils.isEmpty(newAudioUserId)) {
                            // Returning here also skips the camera pass, the change notice and the
                            // tip below, whenever the new audio id is empty.
                            return
                        }
                    }

                    if (rtcDeviceStatus != null) {
                        // One upload bus is filled only with the fields whose incoming state
                        // differs from dataHelper's stored value, and it is posted only if
                        // needSend() returns true. Example: stored mic status 1 and incoming
                        // micState 1 leave microPhoneStatus unset.
                        val rtcUploadTaskBus = RtcUploadTaskBus.obtain()
                        if (DataEngine.dataHelper.getAudioStatus() != rtcDeviceStatus.audioState && null != rtcUploadTaskBus) {
                            //音频状态变化了，需要上报
                            rtcUploadTaskBus.data?.apply {
                                audioStatus = rtcDeviceStatus.audioState
                            }
                        }

                        if (DataEngine.dataHelper.getMicroStatus() != rtcDeviceStatus.micState && null != rtcUploadTaskBus) {
                            //麦克风状态变化了，需要上报
                            rtcUploadTaskBus.data?.apply {
                                microPhoneStatus = rtcDeviceStatus.micState
                            }
                        }

                        if (DataEngine.dataHelper.getSpeakerStatus() != rtcDeviceStatus.speakerState && null != rtcUploadTaskBus) {
                            //扬声器状态变化了，需要上报
                            rtcUploadTaskBus.data?.apply {
                                speakerPhoneStatus = rtcDeviceStatus.speakerState
                            }
                        }

                        if (rtcUploadTaskBus != null && rtcUploadTaskBus.data?.needSend() == true) {
                            EventBus.getDefault().post(rtcUploadTaskBus)
                        }
                    } else {
                        //没有设备状态信息，上报麦克风和扬声器状态
                        val rtcUploadTaskBus = RtcUploadTaskBus.obtain()
                        // Without a status, microphone and speaker are reported as 1 without
                        // comparing them to the stored values, and audioStatus keeps whatever
                        // obtain() supplies.
                        if (null != rtcUploadTaskBus) {
                            rtcUploadTaskBus.data?.apply {
                                microPhoneStatus = 1
                                speakerPhoneStatus = 1
                            }
                            EventBus.getDefault().post(rtcUploadTaskBus)
                        }
                    }
                }
            }

            // Handled after audio and independently of it, except that an early return in the
            // audio pass skips it.
            val newCameraUserId = rtcDeviceInfo.cameraUserId
            // 目标不可承接摄像头 RTC 设备（如 AI Bot）时同样忽略本次切换
            val cameraTargetValid = DataEngine.dataHelper.isRtcAssignableUserId(newCameraUserId)
            if (newCameraUserId != null && !cameraTargetValid) {
                LogUtil.w(TAG, "本地视频切换目标为 AI Bot，已忽略本次切换并保留原设备")
            }
            if (newCameraUserId != null && cameraTargetValid) {
                //摄像头rtc设备变更
                LogUtil.d(
                    TAG,
                    "摄像头设备发生变更——————$newCameraUserId  $rtcDeviceStatus"
                )
                // Read before setCameraDevice and setCameraUser replace it; it stays empty when
                // there was no local camera user.
                var lastCameraUserId: String? = ""
                if (DataEngine.dataHelper.localCameraUser != null) {
                    lastCameraUserId = DataEngine.dataHelper.localCameraUser?.userId
                }
                DataEngine.dataHelper.setCameraDevice(rtcDeviceInfo)
                DataEngine.dataHelper.setCameraUser(DataEngine.dataHelper.getSourceUserByUserId(
                    newCameraUserId
                ))
                if (TextUtils.equals(newCameraUserId, localUser.userId)) {
                    // Unlike audio, a null status leaves the camera off; only cameraState 2 turns
                    // it on, and the result is saved under the camera key.
                    val cameraOn = rtcDeviceStatus != null && rtcDeviceStatus.cameraState == 2
                    AppUtil.putKeyValue("camera", if (cameraOn) "1" else "0")
                    val needAlertCamera = rtcDeviceInfo.needAlert
                    //当前user被设置为摄像头设备，则允许本地摄像头默认开启
                    val cameraTaskBus = RtcCrtTaskBus.obtain()
                    // Posted at once, without the delay used for audio and without setting
                    // isForcedOpera.
                    if (null != cameraTaskBus) {
                        cameraTaskBus.apply {
                            event = "switch.device.off_on"
                            data?.apply {
                                what = 4
                                open = cameraOn
                                needAlert = needAlertCamera
                            }
                        }
                        EventBus.getDefault().post(cameraTaskBus)
                    }
                    tipBean.setCameraNeedAlert(needAlertCamera)

                } else {
                    //不是当前摄像头设备用户，被切换走了，需要关闭摄像头
                    if (TextUtils.equals(lastCameraUserId, localUser.userId)) {
                        // Only the previous camera holder gets this close task.
                        val cameraTaskBus = RtcCrtTaskBus.obtain()
                        if (null != cameraTaskBus) {
                            cameraTaskBus.apply {
                                event = "switch.device.off_on"
                                data?.apply {
                                    what = 4
                                    open = false
                                }
                            }
                            EventBus.getDefault().post(cameraTaskBus)
                        }
                        //没有新的摄像头设备，结束处理
                        if (TextUtils.isEmpty(newCameraUserId)) {
                            // Also skips the change notice and the tip at the end.
                            return
                        }
                    }
                    if (null != rtcDeviceStatus) {
                        // Compares only cameraState and uses a separate upload bus, so one message
                        // that changes both audio and camera can produce two uploads.
                        if (DataEngine.dataHelper.getCameraStatus() != rtcDeviceStatus.cameraState) {
                            //摄像头状态变化了，需要上报
                            val cameraStatusBus = RtcUploadTaskBus.obtain()
                            if (null != cameraStatusBus) {
                                cameraStatusBus.data?.apply {
                                    cameraStatus = rtcDeviceStatus.cameraState
                                }
                                EventBus.getDefault().post(cameraStatusBus)
                            }
                        }
                    } else {
                        // Without a status, cameraStatus 1 is posted unconditionally.
                        val cameraStatusBus = RtcUploadTaskBus.obtain()
                        if (null != cameraStatusBus) {
                            cameraStatusBus.data?.apply {
                                cameraStatus = 1
                            }
                            EventBus.getDefault().post(cameraStatusBus)
                        }
                    }
                }
            }
            // Posted once under the local key after both passes, even if neither pass ran, unless
            // an early return ended the method first.
            if (CommonUtil.isStrValid(uniqueId)) {
                //本地数据发生变更
                EventBus.getDefault().post(
                    NotifyBeanBus<Any>("user.rtc-device.change").apply {
                        data = uniqueId
                    }
                )
            }
            // tipBean is changed only by setAudioNeedAlert and setCameraNeedAlert above, so it
            // carries the alert flags of the passes where this user took a device.
            if (tipBean.needSend) {
                EventBus.getDefault().post(tipBean)
            }
        }

        /**
         * Builds the audio switch task run by the delayed block in applyLocalDeviceChange, with
         * isForcedOpera false and the mic and speaker flags carried with the audio flag. If
         * obtain() yields null, nothing is posted.
         */
        private fun postAudioSwitchTask(
            audioOn: Boolean,
            microphoneOn: Boolean,
            speakerOn: Boolean,
            needAlert: Boolean
        ) {
            val audioTaskBus = RtcCrtTaskBus.obtain()
            if (null != audioTaskBus) {
                audioTaskBus.event = "switch.device.off_on"
                audioTaskBus.data?.apply {
                    what = 1
                    open = audioOn
                    isForcedOpera = false
                    isNeedOpenMic = microphoneOn
                    isNeedOpenSpeaker = speakerOn
                    this.needAlert = needAlert
                }
                EventBus.getDefault().post(audioTaskBus)
            }
        }


        /**
         * Each call first posts response.switch.device with the request id and sender details,
         * even for an unknown event or one this device ignores because it does not hold the audio
         * or camera; only then does the event string pick a branch.
         */
        private fun handleWssRtcCtrNotification(
            event: String,
            multiDeviceMessage: NotificationMultiDeviceMsgDataBean
        ) {
            LogUtil.d(
                TAG,
                "handlerWssRtcCtrNotification() called with: event = $event, multiDeviceMessage = $multiDeviceMessage"
            )
            // A sender WPS id of zero or less is filled from the local user list, falling back to
            // 0 when the sender is unknown. The filled value is also written back into the
            // message.
            if (multiDeviceMessage.senderWpsUserId <= 0) {
                multiDeviceMessage.senderWpsUserId = DataEngine.dataHelper.getSourceUserByUserId(multiDeviceMessage.sender)?.wpsUserId ?: 0L
            }
            val rtcCrtTaskBus = RtcCrtTaskBus.obtain()
            rtcCrtTaskBus.event = "response.switch.device"
            rtcCrtTaskBus.data?.apply {
                requestId = multiDeviceMessage.requestId
                senderUserId = multiDeviceMessage.sender
                senderWpsUserId = multiDeviceMessage.senderWpsUserId
                senderMeetingRoomId = DataEngine.dataHelper.getSourceUserByUserId(multiDeviceMessage.sender)?.meetingRoomId
            }
            EventBus.getDefault().post(rtcCrtTaskBus)
            // An event matching none of the branches ends here, with only the response bus posted.
            when (event) {
                "user.device.mic.switch" -> {
                    //麦克风控制
                    if (DataEngine.dataHelper.isLocalUsedAudioDevice()) {
                        // Mic, speaker and audio commands act only while this device holds the
                        // audio device; otherwise only the response above goes out.
                        val audioConfigBean = multiDeviceMessage.micConfig
                        if (audioConfigBean != null) {
                            LogUtil.d(
                                TAG,
                                "收到" + (if (audioConfigBean.on) "打开" else "关闭手机麦克风通知")
                            )
                            //弹出提示
                            ToastUtil.showToastDebug(AppUtil.getString(if (audioConfigBean.on) R.string.meetingcommon_notify_mic_on else R.string.meetingcommon_notify_mic_off))
                            val rtcCrtTaskBus1 = RtcCrtTaskBus.obtain()
                            if (null != rtcCrtTaskBus1) {
                                rtcCrtTaskBus1.event = "switch.device.off_on"
                                rtcCrtTaskBus1.data?.apply {
                                    what = 2
                                    open = audioConfigBean.on
                                    // isForced is passed on for mic and audio commands; the
                                    // speaker branch below leaves isForcedOpera at the value
                                    // obtain() gives.
                                    isForcedOpera = audioConfigBean.isForced
                                }
                                EventBus.getDefault().post(rtcCrtTaskBus1)
                            }
                        }
                    }
                }

                "user.device.speaker.switch" -> {
                    //扬声器控制
                    if (DataEngine.dataHelper.isLocalUsedAudioDevice()) {
                        val speakerConfigBean = multiDeviceMessage.speakerConfig
                        if (speakerConfigBean != null) {
                            LogUtil.d(
                                TAG,
                                "收到" + (if (speakerConfigBean.on) "打开" else "关闭手机扬声器通知")
                            )
                            ToastUtil.showToastDebug(
                                AppUtil.getString(
                                    if (speakerConfigBean.on) R.string.meetingcommon_notify_speaker_on else R.string.meetingcommon_notify_speaker_off
                                )
                            )
                            val rtcCrtTaskBus1 = RtcCrtTaskBus.obtain()
                            if (null != rtcCrtTaskBus1) {
                                rtcCrtTaskBus1.event = "switch.device.off_on"
                                rtcCrtTaskBus1.data?.apply {
                                    what = 3
                                    open = speakerConfigBean.on
                                }
                                EventBus.getDefault().post(rtcCrtTaskBus1)
                            }
                        }
                    }
                }

                "user.device.audio.switch" -> {
                    //音频总控制
                    if (DataEngine.dataHelper.isLocalUsedAudioDevice()) {
                        val audioConfigBean = multiDeviceMessage.audioConfig
                        if (audioConfigBean != null) {
                            LogUtil.d(
                                TAG,
                                "收到" + (if (audioConfigBean.on) "连接" else "断开手机音频通知")
                            )
                            ToastUtil.showToastDebug(AppUtil.getString(if (audioConfigBean.on) R.string.meetingcommon_notify_audio_connect else R.string.meetingcommon_notify_audio_disconnect))
                            val rtcCrtTaskBus1 = RtcCrtTaskBus.obtain()
                            if (null != rtcCrtTaskBus1) {
                                rtcCrtTaskBus1.event = "switch.device.off_on"
                                rtcCrtTaskBus1.data?.apply {
                                    what = 1
                                    open = audioConfigBean.on
                                    isForcedOpera = audioConfigBean.isForced
                                }
                                EventBus.getDefault().post(rtcCrtTaskBus1)
                            }
                        }
                    }
                }

                "user.device.camera.switch" -> {
                    //摄像头控制
                    if (DataEngine.dataHelper.isLocalUsedCameraDevice() && DataEngine.dataHelper.isLocalUsedCameraDevice()) {
                        val cameraConfigBean = multiDeviceMessage.cameraConfig
                        if (cameraConfigBean != null) {
                            LogUtil.d(
                                TAG,
                                "收到" + (if (cameraConfigBean.on) "打开" else "关闭手机摄像头通知")
                            )
                            ToastUtil.showToastDebug(AppUtil.getString(if (cameraConfigBean.on) R.string.meetingcommon_notify_camera_on else R.string.meetingcommon_notify_camera_off))
                            val rtcCrtTaskBus1 = RtcCrtTaskBus.obtain()
                            if (null != rtcCrtTaskBus1) {
                                rtcCrtTaskBus1.event = "switch.device.off_on"
                                // Sets only what and open; no forced or alert flag is passed for
                                // camera commands.
                                rtcCrtTaskBus1.data?.let {
                                    it.what = 4
                                    it.open = cameraConfigBean.on
                                }
                                EventBus.getDefault().post(rtcCrtTaskBus1)
                            }
                        }
                    }
                }

                "user.device.layout.switch" -> {
                    // 处理设备切换布局事件
                    val layoutConfigBean = multiDeviceMessage.layoutConfig
                    // Layout and content events are not gated on device ownership and forward the
                    // inner bean under its own type.
                    if (layoutConfigBean != null) {
                        LogUtil.d(
                            TAG,
                            "收到 切换视图为" + layoutConfigBean.layoutMode + "的通知"
                        )

                        ToastUtil.showToastDebug(AppUtil.getString(R.string.meetingcommon_notify_layout_switch))
                        //直接转发
                        EventBus.getDefault().post(layoutConfigBean)
                    }
                }

                "user.device.show.content" -> {
                    // 处理设备投屏内容事件
                    val forScreenContentBean = multiDeviceMessage.forScreenContentBean
                    if (forScreenContentBean != null) {
                        LogUtil.d(
                            TAG,
                            "收到 投屏内容为" + forScreenContentBean + "的通知"
                        )
                        ToastUtil.showToastDebug(AppUtil.getString(R.string.meetingcommon_notify_cast_content))
                        //直接转发
                        EventBus.getDefault().post(forScreenContentBean)
                    }
                }

                else -> {}
            }
        }
    }
}
