/*
 * Exposes the meeting's video-sharing and camera controls to the beauty screens through a
 * MeetingVideoService that is found in, or added to, the shared ServiceManager map. Each method
 * forwards directly to that service, which is resolved lazily on the first call.
 */
package com.cydelix.beauty.viewmodel

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.video.MeetingVideoService

class BeautyStreamViewModel : BaseViewModel() {
    /**
     * Resolved the same way as the service in BeautyEffectViewModel: the map entry is created when
     * absent, then read back and cast, so every call after the first reuses the registered
     * instance.
     */
    private val meetingVideoService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[MeetingVideoService::class.java] == null) {
            if (MeetingVideoService::class.java == UserService::class.java || MeetingVideoService::class.java == RoomUserService::class.java) {
                // User services are shared by both user service keys
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
            } else if (MeetingVideoService::class.java == StreamService::class.java || MeetingVideoService::class.java == RoomStreamService::class.java) {
                // Stream services are shared by both stream service keys
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
            } else {
                ServiceFactory.createAndRegister(MeetingVideoService::class.java, "newInstance(...)", manager.serviceMap, MeetingVideoService::class.java)
            }
        }
        manager.serviceMap[MeetingVideoService::class.java] as MeetingVideoService
    }

    /**
     * Reports only whether this user's own video is being shared, as the service answers it.
     */
    fun isVideoShare() : Boolean = meetingVideoService.isSelfVideoSharing()

    fun stopShare() {
        meetingVideoService.stopShareVideo(true)
    }

    /**
     * A null id is forwarded unchanged to toggleCamera. Only a return code of 0 counts as success,
     * so a code such as -1 yields false.
     */
    fun switchCamera(newCameraId: Int? = null): Boolean {
        val ret = meetingVideoService.toggleCamera(newCameraId)
        return ret == 0
    }
}
