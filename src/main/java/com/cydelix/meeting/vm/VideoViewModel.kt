/*
 * Connects the meeting video service to the UI by turning its callbacks and the results of start,
 * stop and camera-switch calls into LiveData. The service is taken lazily from ServiceManager's
 * map. The callback is added in init and removed in onCleared, so the subscription lasts as long
 * as this view model. isVideoClose records that the user closed video and blocks ready events
 * until a later start. handleVideoClickEvent is the toggle entry point: it checks control rights
 * first, then camera permission before starting.
 */
package com.cydelix.meeting.vm

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.extension.getString
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.PermissionCheckHelper
import com.cydelix.service.video.MeetingVideoService
import com.cydelix.service.video.VideoStatus
import com.cydelix.tangmeeting.AppResources
import org.json.JSONException

class VideoViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "VideoVM"
    }

    /**
     * Set to true after a click stops sharing and back to false only when camera permission is
     * granted and a start is attempted; while it is true, onVideoReady events are dropped.
     */
    var isVideoClose = false

    private val meetingVideoService: MeetingVideoService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = MeetingVideoService::class.java
        // Create and register the service on first use; user and stream services are shared with their room variants
        if (manager.serviceMap[clazz] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(clazz, "newInstance(...)", manager.serviceMap, clazz)
                } else {
                    val service = StreamServiceFactory.newStreamService(
                        "ServiceManager", "stream clz: " + manager.streamServiceClz.toString(), manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.newUserService(
                    "ServiceManager", "user clz: " + manager.userServiceClz.toString(), manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // The cast throws if the map entry for this class is missing or is not a
        // MeetingVideoService.
        manager.serviceMap[clazz] as MeetingVideoService
    }
    /**
     * The service calls this object: a state change rebuilds videoControlResult, and a ready
     * change is passed on through videoReadyChange.
     */
    private val meetingVideoServiceCallback = object : MeetingVideoService.MeetingVideoServiceCallback {
        override fun notifyUpdateVideoState() {
            updateVideoState()
        }

        override fun onVideoReady(ready: Boolean) {
            // After an explicit close, the UI does not react to the service reporting readiness.
            if (!isVideoClose) videoReadyChange.postData(ready)
        }
    }

    var videoReadyChange = DefaultEventLiveData<Boolean>()
    /**
     * The latest share state: ON after a successful start, CLOSE after any stop, and ON, CLOSE or
     * NO_AUTH from updateVideoState.
     */
    var videoControlResult = MutableLiveData<VideoStatus>()


    /**
     * Touching meetingVideoService here creates it on first use, so the callback is registered as
     * soon as the view model exists.
     */
    init {
        meetingVideoService.addCallback(meetingVideoServiceCallback)
    }

    fun canControlSelfVideo() = meetingVideoService.canControlSelfVideo()

    fun isVideoReady() = meetingVideoService.isVideoReady()

    fun isSelfVideoSharing() = meetingVideoService.isSelfVideoSharing()

    fun isAutoStartVideo() = meetingVideoService.isAutoStartVideo()

    @Throws(JSONException::class)
    fun changeVideoStandard(level: Long) {
        meetingVideoService.setVideoLevel(level)
    }

    fun inviteOpenVideoFailed(toUser: Long?) {
        meetingVideoService.inviteOpenVideoFailed(toUser)
    }

    fun laterOpenVideo(toUser: Long?) {
        meetingVideoService.laterOpenVideo(toUser)
    }

    /**
     * 页面离开时候的释放资源
     */
    fun release() {
        // The preview is stopped only when the config says the camera is on.
        if (ConfigService.isCameraOn) {
            stopVideoPreview()
        }
    }

    /**
     * 开启视频分享
     */
    fun startVideoShare() {
        val result = meetingVideoService.startVideoShare()
        // A false result posts nothing, so observers keep the previous state.
        if (result) videoControlResult.postValue(VideoStatus.ON)
    }

    fun stopVideoPreview() {
        meetingVideoService.stopVideoPreview()
    }

    /**
     * 停止视频分享
     * @param stopPreview  是否停止本地预览
     */
    fun stopVideoShare(stopPreview: Boolean = true) {
        meetingVideoService.stopShareVideo(stopPreview)
        // CLOSE is posted without checking the service's outcome.
        videoControlResult.postValue(VideoStatus.CLOSE)
    }

    /**
     * When the user has no control rights, both branches show the same disabled toast. The
     * permission denial callback is empty, so a denied camera permission leaves the state
     * unchanged.
     */
    fun handleVideoClickEvent(permissionCheckHelper: PermissionCheckHelper, tipsViewGroup: ViewGroup? = null) {
        if (isSelfVideoSharing()) {
            if (canControlSelfVideo()) {
                stopVideoShare()
                isVideoClose = true
            } else {
                val message = getString(AppResources.string.gnet_video_control_disabled).replaceHostRoleNameIfNeeded()
                showToast(message)
            }
        } else {
            if (canControlSelfVideo()) {
                permissionCheckHelper.checkCameraPermission(
                    {
                        startVideoShare()
                        // This runs even if startVideoShare returned false, which clears the
                        // closed flag without posting ON.
                        isVideoClose = false
                    },
                    {}, tipsViewGroup
                )
            } else {
                val message = getString(AppResources.string.gnet_video_control_disabled).replaceHostRoleNameIfNeeded()
                showToast(message)
            }
        }
    }

    /**
     * 切换摄像头
     */
    fun toggleCamera(newCameraId: Int? = null): Boolean {
        val result = meetingVideoService.toggleCamera(newCameraId)
        LogUtil.i(TAG, "toggleCamera result: $result")
        // Codes 1 and 2 each show their own failure tip, and any other nonzero code fails
        // silently. For example, 3 shows no toast and returns false, and only 0 returns true.
        when (result) {
            1 -> {
                showToast(AppResources.string.gnet_switch_usb_camera_fail_tip)
            }
            2 -> {
                showToast(AppResources.string.gnet_switch_camera_fail_tip)
            }
        }
        return result == 0
    }

    /**
     * 更新视频状态
     */
    fun updateVideoState() {
        // Sharing permission is checked first, so NO_AUTH is posted whatever the sharing state is.
        if (ConfigService.canShareVideo()) {
            if (meetingVideoService.isSelfVideoSharing()) {
                videoControlResult.postValue(VideoStatus.ON)
            } else {
                videoControlResult.postValue(VideoStatus.CLOSE)
            }
        } else {
            videoControlResult.postValue(VideoStatus.NO_AUTH)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this step the service would keep calling into a cleared view model.
        meetingVideoService.removeCallback(meetingVideoServiceCallback)
    }
}
