/*
 * Connects the meeting SDK's video and device managers to the app: it starts and stops remote
 * views and the local camera preview, starts and stops camera sharing, and switches cameras. SDK
 * events arrive through two callback objects registered in init and are passed on to every
 * registered VideoServiceCallBack. View-start results go to the VideoEventsObserver instances that
 * startViewVideo queues per group. The camera in use is kept in currentCameraId, which starts from
 * ConfigService and is written back there on switches. The local share's stream is kept in
 * myGroupId, set by onVideoShareStarted and cleared by stopShare, so stopShare(Boolean, Int?) acts
 * only after a successful share start has recorded a positive stream id.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.video.UserVideoObservable
import com.cydelix.meeting.pool.video.UserVideoObserver
import com.cydelix.meeting.pool.video.VideoEventsObserver
import com.cydelix.sdk.callback.VideoCallBack
import com.cydelix.sdk.callback.VideoDeviceCallBack
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.manager.DeviceManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.VideoManager
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.base.IVideoService
import com.cydelix.service.bean.GNetUser.ClientType
import com.cydelix.service.bean.VideoResolution
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoService : IVideoService() {

    companion object {
        const val TAG = "VideoService"
    }

    private val videoManager by lazy { TangService.getInstance().videoManager }

    private val deviceManager by lazy { TangService.getInstance().deviceManager }

    private val videoServiceCallBackList = CopyOnWriteArrayList<VideoServiceCallBack>()

    /**
     * Observers waiting for a view-start result, keyed by group id; startViewVideo appends to
     * them, stopViewVideo removes them by view-instance key, and onVideoViewStarted clears a
     * group's list once its result arrives.
     */
    private val videoEventsObserverMap by lazy { ConcurrentHashMap<Long, ArrayList<VideoEventsObserver>>() }

    private val userVideoObservable by lazy { UserVideoObservable() }

    /**
     * Stream id of our own camera share: -1 before any share, set to a positive id on a successful
     * share start, and reset to 0 by stopShare; only values above 0 mean a share is recorded.
     */
    private var myGroupId: Long = -1L

    /**
     * Camera used for preview, sharing and switching; it is changed by startShare, toggleCamera
     * and a USB disconnect.
     */
    private var currentCameraId: Int = ConfigService.getCameraId()

    private val videoCallBack: VideoCallBack = object : VideoCallBack {
        override fun OnVideoCommentClosed(streamId: Long) {
            LogUtil.i(TAG, "OnVideoCommentClosed(), streamId=$streamId")
            videoServiceCallBackList.forEach { it.onVideoCommentClosed(streamId) }
        }

        override fun OnVideoCommentOpened(
            result: Long,
            streamId: Long,
            operatorId: Long,
            uPageWidth: Long,
            uPageHeight: Long
        ) {
            LogUtil.i(
                TAG,
                "OnVideoCommentOpened(), result=$result streamId=$streamId, operatorId=$operatorId, uPageWidth=$uPageWidth, uPageHeight=$uPageHeight"
            )
            videoServiceCallBackList.forEach {
                it.onVideoCommentOpened(
                    result,
                    streamId,
                    operatorId,
                    uPageWidth,
                    uPageHeight
                )
            }
        }

        override fun onAssignVideoToHardwareResult(streamId: Long, result: Long) {

        }

        override fun onInstanceHidden(streamId: Long, hidden: Boolean) {
            LogUtil.i(TAG, "onInstanceHidden(), $streamId, $hidden")
            videoServiceCallBackList.forEach {
                it.onVideoHiddenChanged(streamId, hidden)
            }
        }

        override fun onQueryCarouselStatusResult(status: Long, result: Long) {

        }

        override fun onQueryVideoAssignedToHardwareResult(streamId: Long, result: Long) {

        }

        override fun onStartCarouselResult(result: Long) {

        }

        override fun onStopCarouselResult(result: Long) {

        }

        override fun onVideoShareStarted(deviceId: String?, streamId: Long, success: Boolean) {
            LogUtil.i(
                TAG,
                "onVideoShareStarted(), streamId=$streamId, deviceId=$deviceId, success=$success"
            )

            // A share whose device is no longer in the device list is stopped at once and
            // listeners are not told of it, unless deviceId is the literal INCOMING_DATA, which is
            // let through without a matching device.
            val device =
                VideoDeviceManager.getInstance().getVideoDevices().firstOrNull { it.DeviceID() == deviceId }
            if (device == null && deviceId != "INCOMING_DATA") {
                LogUtil.i(TAG, "onVideoShareStarted(), device not found, stop share")
                stopShare(streamId)
                return
            }
            // A failed start or a non-positive stream id leaves any earlier myGroupId in place.
            if (success && streamId > 0) {
                myGroupId = streamId
            }

            videoServiceCallBackList.forEach {
                it.onVideoShareStarted(
                    deviceId,
                    streamId,
                    success
                )
            }
        }

        override fun onVideoShareStopped(streamId: Long, success: Boolean) {
            videoServiceCallBackList.forEach {
                it.onVideoShareStopped(
                    streamId,
                    success
                )
            }
        }

        override fun onVideoStreamAdded(qsStreamType: QSStreamType, streamId: Long) {
            LogUtil.i(
                TAG,
                "onVideoStreamAdded(), streamId=$streamId streamType=${qsStreamType.swigValue()}"
            )
            videoServiceCallBackList.forEach {
                it.onVideoStreamAdded(
                    qsStreamType,
                    streamId
                )
            }
        }

        override fun onVideoStreamRemoved(qsStreamType: QSStreamType, streamId: Long) {
            LogUtil.i(
                TAG,
                "onVideoStreamRemoved(), streamId=$streamId streamType=${qsStreamType.swigValue()}"
            )
            videoServiceCallBackList.forEach {
                it.onVideoStreamRemoved(
                    qsStreamType,
                    streamId
                )
            }
        }

        override fun onVideoViewStarted(groupId: Long, success: Boolean) {
            LogUtil.i(TAG, "onVideoViewStarted, groupId:$groupId, success: $success")
            // On success each observer is notified once; either way they are then removed. A later
            // start for the same group only reaches observers registered again through startViewVideo.
            val observers = videoEventsObserverMap[groupId]
            if (success) observers?.forEach {
                it.onViewSuccess(groupId)
            }
            observers?.clear()
        }

        override fun onViewResolutionChangedResult(groupId: Long, success: Boolean) {

        }

    }

    private val videoDeviceCallBack: VideoDeviceCallBack = object : VideoDeviceCallBack {
        // Only the disconnect of the camera now in use matters; other USB cameras going away
        // change nothing here.
        override fun onUsbCameraDisconnect(deviceId: Int) {
            if (currentCameraId == deviceId) {
                LogUtil.i(TAG, "onUsbCameraDisconnect -> stop usb cam share and set cameraId to 1")
                // Stops the preview of the camera that is still current and ends the recorded
                // share; the fallback to camera 1 comes afterwards, so stopShare still sees the
                // old id.
                stopShare(true, null)
                // After 20 ms on the main thread the service falls back to camera 1 and saves that
                // choice, so the next preview or share uses it.
                MainScope().launch {
                    delay(20)
                    currentCameraId = 1
                    ConfigService.setCameraId(1)
                }
            }
        }

    }

    /**
     * Registration happens at construction, so SDK events reach the service from the start; the
     * video quality level is also applied from the stored setting here.
     */
    init {
        videoManager?.addVideoCallBackList(videoCallBack)

        VideoDeviceManager.getInstance().addVideoDeviceCallBack(videoDeviceCallBack)

        updateVideoQuality()
    }

    /**
     * Every method has an empty default body, so a listener overrides only the events it cares
     * about.
     */
    interface VideoServiceCallBack {
        fun onVideoShareStarted(deviceId: String?, streamId: Long, succeed: Boolean) {

        }

        fun onVideoShareStopped(streamId: Long, succeed: Boolean) {

        }

        fun onVideoStreamAdded(streamType: QSStreamType, streamId: Long) {

        }

        fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {

        }

        fun onVideoCommentOpened(
            result: Long,
            streamId: Long,
            operatorId: Long,
            uPageWidth: Long,
            uPageHeight: Long
        ) {

        }

        fun onVideoCommentClosed(streamId: Long) {

        }

        fun onVideoHiddenChanged(streamId: Long, hidden: Boolean) {

        }
    }

    override fun observerUserVideoEvents(observer: UserVideoObserver?) {

    }

    override fun addVideoCallback(callback: VideoServiceCallBack) {
        // A listener is stored at most once, so it is never notified twice for the same event.
        if (!videoServiceCallBackList.contains(callback)) {
            videoServiceCallBackList.add(callback)
        }
    }

    /** The annotation open on a video, or null when none is. */
    val videoComment: IComment?
        get() = videoManager?.GetComment()

    /** The user whose video the stream carries (its source), or 0 when no such stream is known. */
    override fun getStreamProviderId(groupId: Long): Long =
        TangService.getInstance().streamManager.streamList.firstOrNull { it.streamId == groupId }?.sourceId ?: 0L

    override fun getCurrentCameraId(): Int {
        return currentCameraId
    }

    /**
     * Returns 0 without doing anything when the observer or the view instance is null. Otherwise
     * the observer is queued for its group before the view starts, so the onVideoViewStarted
     * result can reach it.
     */
    override fun startViewVideo(
        viewInstance: ViewInstance?,
        glView: TangGLSurfaceView?,
        videoEventsObserver: VideoEventsObserver?
    ): Int {
        if (videoEventsObserver == null || viewInstance == null) {
            return 0
        }

        val groupId = viewInstance.groupId
        val user = viewInstance.user

        var dataList = videoEventsObserverMap[groupId]
        if (dataList == null) {
            dataList = ArrayList()
            videoEventsObserverMap[groupId] = dataList
        }
        dataList.add(videoEventsObserver)

        // Other users' streams are shown through startView; our own video is a local camera
        // preview through the device manager.
        if (!user.isMySelf) {
            LogUtil.i(TAG, "startView(), groupId=${viewInstance.groupId}")
            // The result of startView is returned to the caller, or -1 when no video manager is
            // available; the resolution change that follows does not affect it.
            val viewResult = videoManager?.startView(viewInstance.groupId, glView) ?: -1

            val resolutionType = ConfigService.currentVideoResolution

            // Box clients get the box size from the current resolution setting; phones, PCs and
            // every other client type get the normal size.
            when (user.clientType) {
                ClientType.phone, ClientType.pc -> {
                    videoManager?.changeViewResolution(
                        viewInstance.groupId,
                        resolutionType.normal.width,
                        resolutionType.normal.height
                    )
                }
                ClientType.box -> {
                    videoManager?.changeViewResolution(
                        viewInstance.groupId,
                        resolutionType.box.width,
                        resolutionType.box.height
                    )
                }
                else -> {
                    videoManager?.changeViewResolution(
                        viewInstance.groupId,
                        resolutionType.normal.width,
                        resolutionType.normal.height
                    )
                }
            }
            return viewResult
        } else {
            LogUtil.i(TAG, "startPreview device id: $currentCameraId")
            //设置采用HD
            val level = ConfigService.getVideoStandardSet()
            LogUtil.d(TAG, "level is $level")
            // A video standard level above 1 asks for a preview with the fixed 1280, 720 and 15
            // arguments; level 1 or lower uses the device default. The call returns 0 when no
            // device manager is available.
            return deviceManager?.let {
                if (level > 1) {
                    it.startPreview(
                        currentCameraId.toString(),
                        1280L,
                        720L,
                        15L,
                        glView
                    )
                } else {
                    it.startPreview(
                        currentCameraId.toString(), glView
                    )
                }
            } ?: 0
        }
    }

    fun changeVideoResolution(groupId: Long, videoResolution: VideoResolution) {
        // Group ids of 0 or below are ignored, so no resolution request is sent for a stream that
        // isn't set up.
        if (groupId > 0) {
            videoManager?.changeViewResolution(
                groupId,
                videoResolution.width,
                videoResolution.height
            )
        }
    }

    override fun stopViewVideo(viewInstance: ViewInstance?) {
        if (viewInstance == null) return
        val groupId = viewInstance.groupId
        val dataList = videoEventsObserverMap[groupId]
        // Only observers tied to this view instance's key are dropped; other views of the same
        // group keep waiting for their result.
        dataList?.removeAll { it.getViewInstance()?.key() == viewInstance.key() }

        // Instances marked for immediate release stop with no delay; the rest go through
        // stopView's default 8000 delay.
        if (viewInstance.isReleaseNow()) {
            stopViewVideoNow(viewInstance)
        } else {
            stopView(viewInstance)
        }
    }

    override fun stopViewVideoNow(viewInstance: ViewInstance?, glView: TangGLSurfaceView) {
        stopView(viewInstance, 0, glView)
    }

    override fun stopViewVideoNow(viewInstance: ViewInstance?) {
        stopView(viewInstance, 0)
    }

    override fun stopViewVideo(viewInstance: ViewInstance?, glView: TangGLSurfaceView) {
        if (viewInstance == null) return
        val groupId = viewInstance.groupId
        val dataList = videoEventsObserverMap[groupId]
        dataList?.removeAll { it.getViewInstance()?.key() == viewInstance.key() }
        if (viewInstance.isReleaseNow()) {
            stopViewVideoNow(viewInstance, glView)
        } else {
            stopView(viewInstance, glView = glView)
        }
    }

    /**
     * Our own video stops the preview of the current camera and ignores delayTime; a remote view
     * is stopped by group with the given delay, 8000 by default, or 0 from the stopViewVideoNow
     * overloads.
     */
    private fun stopView(
        viewInstance: ViewInstance?,
        delayTime: Long = 8000,
        glView: TangGLSurfaceView? = null
    ) {
        if (viewInstance == null) return
        if (viewInstance.isMySelf) {
            LogUtil.i(TAG, "stopPreview(), camera=$currentCameraId")
            videoManager?.stopPreview(currentCameraId.toString(), glView)
        } else {
            LogUtil.i(TAG, "stopView(), groupId=${viewInstance.groupId}, delay=$delayTime")
            videoManager?.stopView(viewInstance.groupId, glView, delayTime)
        }
    }

    /**
     * Fails when the camera is unusable. Otherwise the requested device becomes current before the
     * SDK call, so the id stays changed even if the share fails. The log line shows the camera
     * from before that change.
     */
    override fun startShare(deviceId: Int): Boolean {
        LogUtil.i(TAG, "startShare(), camera=$currentCameraId")
        if (!ConfigService.isCameraUsable) {
            return false
        }
        currentCameraId = deviceId
        return videoManager?.startShare(currentCameraId.toString()) ?: false
    }

    override fun stopShare(streamId: Long): Boolean {
        return videoManager?.stopShare(streamId) == true
    }

    /**
     * Needs the camera device to be enabled and a recorded share (myGroupId above 0), otherwise it
     * returns false. With stopPreview set, it stops the preview of the given device, or of the
     * current camera when deviceId is null, before ending the share. myGroupId is then reset to 0
     * whatever the result.
     */
    override fun stopShare(stopPreview: Boolean, deviceId: Int?): Boolean {
        LogUtil.i(TAG, "stopShare(), camera=$currentCameraId, groupId=$myGroupId")
        if (!ConfigService.isCameraDeviceEnable) {
            return false
        }
        var result = false
        if (myGroupId > 0) {
            if (stopPreview) {
                if (deviceId != null) {
                    videoManager?.stopPreview(deviceId.toString())
                } else {
                    videoManager?.stopPreview(currentCameraId.toString(), 0)
                }
            }
            result = stopShare(myGroupId)
            myGroupId = 0
        }
        return result
    }

    override fun removeVideoCallback(callback: VideoServiceCallBack) {
        if (videoServiceCallBackList.contains(callback)) {
            videoServiceCallBackList.remove(callback)
        }
    }

    fun setVideoLevel(level: Long) {
        var tempLevel = level
        // Keeps the level within 1 to 2: for example 0 becomes 1, 5 becomes 2, and 2 stays 2.
        if (level < 1) {
            tempLevel = 1
        } else if (level > 2) {
            tempLevel = 2
        }
        LogUtil.d(TAG, "setVideoLevel level: $level tempLevel: $tempLevel")
        videoManager?.setVideoQualityLevelSupport(tempLevel)
    }

    /**
     * With no video devices it returns false and changes nothing. A given id is used and saved.
     * Without one, a single device always means camera 0, and the choice is not saved. With two or
     * more devices, the current camera 1 becomes 0 and any other becomes 1, and the choice is
     * saved. For example, with 2 devices and current camera 1, the preview moves from "1" to "0".
     */
    override fun toggleCamera(newCameraId: Int?): Boolean {
        val count = VideoDeviceManager.getInstance().Count()
        if (count == 0L) {
            return false
        }
        // Captured before the switch, so changePreview can be told which preview to leave.
        var oldCameraId = currentCameraId
        if (newCameraId !=null){
            currentCameraId = newCameraId
            ConfigService.setCameraId(currentCameraId)
        }else{
            if (count <= 1) {
                currentCameraId = 0
            } else if (currentCameraId == 1) {
                currentCameraId = 0
                ConfigService.setCameraId(0)
            } else {
                currentCameraId = 1
                ConfigService.setCameraId(1)
            }

        }


        val oldId = "" + oldCameraId
        // The preview switch target is taken from currentCameraId.
        val currentId = "" + currentCameraId

        var result = deviceManager?.changePreview(oldId, currentId)

        // Non-USB cameras count as switched regardless of the preview result
        val isPre = VideoDeviceManager.getInstance().isUsbCamera(currentId).not();
        if (isPre) result = true
        LogUtil.i(TAG, "toggleCamera oldCameraId:$oldId newCameraId:$currentId result:$result")
        // Only a switch counted as successful moves the recorded share, kept in myGroupId, to the
        // new camera.
        if (result == true) videoManager?.changeShareDevice(myGroupId, currentCameraId.toString())
        return result == true
    }

    /**
     * Applies the stored video standard setting through setVideoLevel, which keeps it within 1 to
     * 2.
     */
    fun updateVideoQuality() {
        setVideoLevel(ConfigService.getVideoStandardSet().toLong())
    }

}
