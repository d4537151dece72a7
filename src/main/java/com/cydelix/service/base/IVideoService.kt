/*
 * Declares video operations: pulling and stopping remote streams onto a GL surface view, switching
 * cameras, starting and stopping sharing by device or stream id, finding the stream provider of a
 * group, and registering VideoServiceCallBack listeners and user-video observers.
 */
package com.cydelix.service.base

import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.video.UserVideoObserver
import com.cydelix.meeting.pool.video.VideoEventsObserver
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.VideoService

abstract class IVideoService : BaseService() {

    /**
     * 拉取视频流
     */
    abstract fun startViewVideo(viewInstance: ViewInstance?, surfaceView : TangGLSurfaceView?,observer: VideoEventsObserver?) : Int

    /**
     * 停止视频流
     */
    abstract fun stopViewVideo(viewInstance: ViewInstance?)

    abstract fun stopViewVideo(viewInstance: ViewInstance?, glSurfaceView: TangGLSurfaceView)

    abstract fun stopViewVideoNow(viewInstance: ViewInstance?)

    abstract fun stopViewVideoNow(viewInstance: ViewInstance?,glSurfaceView: TangGLSurfaceView)

    abstract fun getCurrentCameraId(): Int

    abstract fun toggleCamera(newCameraId: Int?): Boolean

    abstract fun startShare(deviceId: Int): Boolean

    /**
     * Defaults declared here bind every override, since Kotlin overrides cannot restate them; a
     * call with no arguments or a Boolean first argument picks this overload, while a Long
     * argument picks the streamId overload below.
     */
    abstract fun stopShare(stopPreview: Boolean = true, deviceId: Int? = null): Boolean

    abstract fun stopShare(streamId: Long): Boolean

    abstract fun addVideoCallback(videoCallBack: VideoService.VideoServiceCallBack)

    abstract fun removeVideoCallback(videoCallBack: VideoService.VideoServiceCallBack)


    abstract fun getStreamProviderId(groupId: Long): Long

    /**
     * 观测用户视频状态
     */
    abstract fun observerUserVideoEvents(observer: UserVideoObserver?)
}
