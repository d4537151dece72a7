/*
 * Drives the local user's camera sharing in a meeting: it starts and stops sharing, switches and
 * rotates the camera, sets the video level and messages the host about camera problems. Its
 * collaborating services come from the ServiceManager map, and init subscribes it to config, user
 * and meeting events, which release removes again. Mode, permission, host, main-speaker and
 * self-property events all go through notifyUpdateVideoState, which first stops sharing if
 * permission is gone and then informs every registered MeetingVideoServiceCallback. Whether self
 * is sharing is read each time from the self user's isVideoShare flag and is not stored here.
 */
package com.cydelix.service.video

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sensor.QSOrientationSensor
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import org.json.JSONObject

class MeetingVideoService : BaseService(), UserServiceCallBack, MeetingServiceCallBack {

    /**
     * These four are fetched while the object is being built, so the ServiceManager map must be
     * usable at construction; desktopService is fetched only on first read.
     */
    private val videoService: VideoService = obtainService()
    private val userService: UserService = obtainService()
    private val deviceService: DeviceService = obtainService()
    private val meetingService: MeetingService = obtainService()

    private val desktopService: DesktopService by lazy {
        obtainService<DesktopService>()
    }

    /**
     * Not deduplicated: adding the same listener twice makes it notified twice, and remove drops
     * one entry.
     */
    private val callbacks = mutableListOf<MeetingVideoServiceCallback>()

    private val configSyncCallback = object : ConfigService.ConfigSyncCallBack {
        override fun onVideoStandardSetChanged(level: Int) {
            LogUtil.d(TAG, "onVideoStandardSetChanged level: $level")
            // The new level is applied only while self shares the camera but not the desktop;
            // startVideoShare pins level 1 when self shares the desktop too.
            if (!desktopService.isDesktopShareBySelf() && isSelfVideoSharing()) {
                videoService.setVideoLevel(level.toLong())
            }
        }
    }

    private val configChangeCallback = object : ConfigService.ConfigChangeCallback {
        override fun onModeChanged(oldMode: SyncMode?, model: SyncMode?) {
            // A null new mode returns early, with no stop and no notification.
            if (model == null) return
            if (!ConfigService.canShareVideo() && isSelfVideoSharing()) {
                stopShareVideo()
            }
            notifyUpdateVideoState()
        }

        override fun onMeetingMaxChanged(isMax: Boolean) {
            // Once the meeting is at its maximum, a sharing self who is not the main speaker loses
            // the preview, but sharing itself is not stopped here.
            if (isMax && getSelf().isVideoShare && !getSelf().isRoleMainSpeaker) {
                LogUtil.i(TAG, "onMeetingMaxChanged, stop share video preview")
                stopVideoPreview()
            }
            notifyUpdateVideoState()
        }

        override fun onWpsShareModeChanged(isWpsDocShareMode: Boolean) {}
    }

    /**
     * Every instance subscribes as soon as it is constructed, so release must run to unsubscribe
     * it.
     */
    init {
        ConfigService.addSyncConfigCallback(configSyncCallback)
        ConfigService.addConfigChangeCallback(configChangeCallback)

        userService.addUserCallback(this)
        meetingService.addMeetingCallback(this)
    }

    /**
     * Looks up a service in the ServiceManager, creating and registering it when missing.
     * User and stream services are created from their configured classes and registered
     * under both their base and room types.
     */
    private inline fun <reified T : Any> obtainService(): T {
        val manager = ServiceManager
        // An instance is created only when the class key is absent, through newInstance, which
        // needs a no-argument constructor. For example, obtainService<RoomUserService>() on an
        // empty map creates one userServiceClz instance and stores it under both UserService and
        // RoomUserService.
        if (manager.serviceMap[T::class.java] == null) {
            if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[T::class.java] = T::class.java.newInstance()
            }
        }
        // T is reified, so this cast is checked and a map entry of another type throws
        // ClassCastException.
        return manager.serviceMap[T::class.java] as T
    }

    private fun getSelf(): GNetUser {
        return userService.self
    }

    /**
     * Removes the callbacks registered in init, before the base class releases.
     */
    override fun release() {
        ConfigService.removeSyncConfigCallback(configSyncCallback)
        ConfigService.removeConfigChangeCallback(configChangeCallback)
        userService.removeUserCallback(this)
        meetingService.removeMeetingCallback(this)

        super.release()

    }

    fun addCallback(callback: MeetingVideoServiceCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: MeetingVideoServiceCallback) {
        callbacks.remove(callback)
    }

    private fun notifyUpdateVideoState() {
        // This check also covers callers that come straight here, such as host, main-speaker and
        // custom-string changes.
        if (!ConfigService.canShareVideo() && isSelfVideoSharing()) {
            // 会议中被关闭了视频共享权限
            stopShareVideo()
        }

        callbacks.forEach {
            it.notifyUpdateVideoState()
        }
    }

    fun canControlSelfVideo(): Boolean {
        // True for the master or a joint host whatever the config says; a null master counts as
        // not master.
        return (userService.master?.isMySelf == true ||
                userService.self.isJointHost) || ConfigService.canControlSelfVideo()
    }

    /**
     * 取得当前页面的旋转角度
     */
    private fun getCurrentOrientation(): Int {
        return QSOrientationSensor.getCurrentOrientation()
    }

    /**
     * 开始视频共享
     */
    fun startVideoShare(): Boolean {
        // If self is already sharing, startShare is skipped and false is returned. On success the
        // camera is rotated first, then the level is set: 1 while self also shares the desktop,
        // otherwise the quality update decides.
        return if (!isSelfVideoSharing() && videoService.startShare(ConfigService.getCameraId())) {
            deviceService.rotateByCurrentOrientation()
            if (desktopService.isDesktopShareBySelf()) {
                videoService.setVideoLevel(1L)
            } else {
                videoService.updateVideoQuality()
            }
            true
        } else {
            false
        }
    }

    /**
     * 停止视频共享
     */
    fun stopShareVideo(stopPreview: Boolean = true) {
        // Does nothing when self is not sharing; by default the preview is stopped too.
        if (isSelfVideoSharing()) {
            videoService.stopShare(stopPreview)
        }
    }

    /**
     * 停止预览
     */
    fun stopVideoPreview() {
        deviceService.stopPreView()
    }

    /**
     * 是否自动开启视频共享
     */
    fun isAutoStartVideo(): Boolean {
        val cfg = ConfigService
        // A value set in the session overrides the command line, and only modes 1 and 2 start
        // video automatically. For example, a null session mode with command-line mode 2 gives
        // true, and a null cmdline gives false.
        return if (cfg.videoConferenceMode == null) {
            (cfg.cmdline?.videoConferenceMode == 1) ||
                    (cfg.cmdline?.videoConferenceMode == 2)
        } else {
            (cfg.videoConferenceMode == 1) || (cfg.videoConferenceMode == 2)
        }
    }

    /**
     * 自己是否正在共享
     */
    fun isSelfVideoSharing(): Boolean {
        return getSelf().isVideoShare
    }

    /**
     * 切换摄像头
     * @return result 1.usb摄像头不能使用；
     */
    fun toggleCamera(newCameraId: Int? = null): Int {
        // Returns 0 on success, and also on failure when self is not sharing. It returns 1 when
        // sharing and the requested id is a USB camera, and 2 for any other failure while sharing,
        // after resetting the configured camera id to 1. On success, -1 asks for rotation to the
        // sensor's current orientation.
        return if (videoService.toggleCamera(newCameraId)) {
            changeCameraOrientation(-1)
            ConfigService.notifyCameraSwitched()
            0
        } else {
            LogUtil.i(TAG, "switch camera failed, newCameraId: $newCameraId")
            if (isSelfVideoSharing()) {
                if (newCameraId != null && VideoDeviceManager.getInstance().isUsbCamera(newCameraId.toString())) {
                    1
                } else {
                    ConfigService.setCameraId(1)
                    2
                }
            } else {
                0
            }
        }
    }

    /**
     * 旋转摄像头
     */
    fun changeCameraOrientation(orientation: Int) {
        LogUtil.i("StreamService", "changeCameraOrientation(), orientation=$orientation")
        // -1 is the marker for following the orientation sensor rather than a given angle.
        if (orientation == -1) {
            deviceService.rotateByOrientation(getCurrentOrientation())
        } else {
            deviceService.rotateByOrientation(orientation)
        }
    }

    fun setVideoLevel(level: Long) {
        // The level is applied to video first; the server and the local settings are then updated
        // only if meeting settings exist.
        videoService.setVideoLevel(level)
        ConfigService.getMeetingSettings()?.let { meetingSettings ->
            val conferenceSetObj = JSONObject(meetingSettings).optJSONObject("conferenceset")
            var videoStandardSetObj: JSONObject? = null
            conferenceSetObj?.let {
                // 更新服务端会议配置
                val confData = JSONObject()
                // Each conferenceset entry must be an object with a "v" field and is flattened to
                // key→v; an entry that is not an object makes the cast throw. For example,
                // {"a":{"v":3},"videoStandardSet":{"v":"1"}} at level 2 becomes
                // {"a":3,"videoStandardSet":2}.
                it.keys().forEach { key ->
                    confData.put(key, it.opt(key)?.let { (it as JSONObject).opt("v") })
                }
                confData.remove("videoStandardSet")
                confData.put("videoStandardSet", level.toLong())
                meetingService.setConfigDataItem(74L, confData.toString())
                videoStandardSetObj = it.optJSONObject("videoStandardSet")
            }
            // The local update happens only when videoStandardSet already exists. It keeps that
            // entry's h and l flags and writes v as a string, while the server copy gets a number.
            videoStandardSetObj?.let {
                // 更新本地会议配置
                val levelData = JSONObject().apply {
                    put("v", level.toString())
                    put("h", it.optBoolean("h"))
                    put("l", it.optBoolean("l"))
                }
                val updateData = JSONObject()
                updateData.put("conferenceset", JSONObject().apply { put("videoStandardSet", levelData) })
                meetingService.updateSetting(meetingSettings, updateData.toString())
            }
        }
    }

    fun inviteOpenVideoFailed(toUser: Long?) {
        // The target defaults to the master; with no target and no master, nothing is sent.
        var tmpUserId = toUser ?: userService.master?.userId
        tmpUserId?.let {
            val openObj = JSONObject().apply {
                put("userId", getSelf().userId)
                put("deviceid", ConfigService.getCameraId())
                put("errorStatus", 2)
            }
            // The message is the "cameraError," prefix followed by JSON with the sender, camera id
            // and errorStatus 2.
            meetingService.sendCustomMessage(arrayListOf(it), "cameraError," + openObj.toString())
        }
    }

    fun laterOpenVideo(toUser: Long?) {
        // Same targeting as inviteOpenVideoFailed, but the payload has no error status and uses
        // the "laterOpenVideo," prefix.
        var tmpUserId = toUser ?: userService.master?.userId
        tmpUserId?.let {
            val openObj = JSONObject().apply {
                put("userId", getSelf().userId)
                put("deviceid", ConfigService.getCameraId())
            }
            meetingService.sendCustomMessage(arrayListOf(it), "laterOpenVideo," + openObj.toString())
        }
    }
    override fun onVideoReadyChanged(videoReady: Boolean) {
        callbacks.forEach {
            it.onVideoReady(videoReady)
        }
    }
    override fun onUserCustomStrChanged(user: GNetUser, oldCustomStr: GNetUser.CustomStr?) {
        // Only changes to self's custom string refresh the video state.
        if(user != null && user.isMySelf) {
            notifyUpdateVideoState()
        }
    }

    override fun onUserPropertiesChanged(user: GNetUser) {
        // Only video-share status changes react; other property changes are ignored.
        when(user.propertyChangeType) {
            GNetUser.PropertyChangeType.chgVideoShareStatus -> {
                if (!ConfigService.canShareVideo() && isSelfVideoSharing()) {
                    stopShareVideo()
                }
                notifyUpdateVideoState()
            }
            else -> {}
        }
    }


    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
         notifyUpdateVideoState()
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        notifyUpdateVideoState()
    }

    fun isVideoReady(): Boolean {
        return meetingService.isVideoReady()
    }

    /**
     * Both methods have empty defaults, so a listener overrides only what it needs.
     */
    interface MeetingVideoServiceCallback {
        fun notifyUpdateVideoState() {}

        fun onVideoReady(ready: Boolean) {}
    }

    companion object {
        private const val TAG = "VideoService"
    }
}
