package com.cydelix.service

import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.user.UserService

/** Names under which the channel hands out its services (BaseChannel.getService). */
object Constant {
    const val STREAM_MANAGER = "stream_manager"
    const val USER_SERVICE = "user_service"
    const val USER_EXT_SERVICE = "user_ext_service"
    const val DESKTOP_SERVICE = "desktop_service"
    const val DOC_SERVICE = "doc_service"
    const val DEVICE_SERVICE = "device_service"
    const val VIDEO_SERVICE = "video_service"
    const val WHITEBOARD_SERVICE = "whiteboard_service"
    const val MEETING_SERVICE = "meeting_service"
}

/**
 * The meeting channel: looks services up by name. The services are the ones ServiceManager keeps
 * (created on first use); the stream manager is the SDK's. An unknown name gives null.
 */
class BaseChannel private constructor() {

    fun getService(name: String): Any? = when (name) {
        Constant.STREAM_MANAGER -> TangService.getInstance().streamManager
        Constant.USER_SERVICE -> ServiceManager.getService<UserService>()
        Constant.USER_EXT_SERVICE -> ServiceManager.getService<UserExtService>()
        Constant.DESKTOP_SERVICE -> ServiceManager.getService<DesktopService>()
        Constant.DOC_SERVICE -> ServiceManager.getService<DocumentService>()
        Constant.DEVICE_SERVICE -> ServiceManager.getService<DeviceService>()
        Constant.VIDEO_SERVICE -> ServiceManager.getService<VideoService>()
        Constant.WHITEBOARD_SERVICE -> ServiceManager.getService<WhiteboardService>()
        Constant.MEETING_SERVICE -> ServiceManager.getService<MeetingService>()
        BaseService.FLOAT_VIEW_SERVICE -> ServiceManager.getService<FloatViewService>()
        else -> null
    }

    companion object {
        private val INSTANCE = BaseChannel()

        @JvmStatic
        fun me(): BaseChannel = INSTANCE
    }
}
