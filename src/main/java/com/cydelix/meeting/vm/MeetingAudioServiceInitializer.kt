/*
 * Lazily provides the MeetingAudioService stored in ServiceManager.serviceMap: the first call
 * creates and registers it, and later calls return what is already there. Creation takes the
 * user-service route if the class equals UserService or RoomUserService, and the stream-service
 * route if it equals StreamService or RoomStreamService. Otherwise
 * ServiceFactory.createAndRegister builds it.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object MeetingAudioServiceInitializer : Function0<MeetingAudioService> {
    /**
     * Forwards to meetingAudioServiceInstance, so both entry points return the same object.
     */
    override fun invoke(): MeetingAudioService {
        return meetingAudioServiceInstance()
    }

    /**
     * Given to the factories as the first argument of each call.
     */
    val logTag = "ServiceManager"
    fun meetingAudioServiceInstance(): MeetingAudioService {
        // The null test makes creation one-time per key, and an existing entry, however it got
        // there, is returned unchanged.
        return ServiceManager.let { serviceManager ->
            if (serviceManager.serviceMap[MeetingAudioService::class.java] == null) {
                if (MeetingAudioService::class.java == UserService::class.java || MeetingAudioService::class.java == RoomUserService::class.java) {
                    (UserServiceFactory.newUserService(
                        logTag,
                        "user clz: ${serviceManager.userServiceClz}",
                        serviceManager
                    ) as UserService).let { service ->
                        val map = UserServiceRegistry.registerUserService(
                            serviceManager,
                            service,
                            UserService::class.java,
                            service
                        )
                        // Registers the one user instance a second time, under RoomUserService.
                        map.put(RoomUserService::class.java, service)
                    }
                } else if (MeetingAudioService::class.java == StreamService::class.java || MeetingAudioService::class.java == RoomStreamService::class.java) {
                    (StreamServiceFactory.newStreamService(
                        logTag,
                        "stream clz: ${serviceManager.streamServiceClz}",
                        serviceManager
                    ) as StreamService).let { service ->
                        val map = StreamServiceRegistry.registerStreamService(
                            serviceManager,
                            service,
                            StreamService::class.java,
                            service
                        )
                        // Registers the one stream instance a second time, under
                        // RoomStreamService.
                        map.put(RoomStreamService::class.java, service)
                    }
                } else {
                    // The return value is dropped, so the instance must end up in serviceMap here
                    // for the read below to succeed.
                    ServiceFactory.createAndRegister(
                        MeetingAudioService::class.java,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        MeetingAudioService::class.java
                    )
                }
            }
            // Fails with an exception if the entry is null or not a MeetingAudioService, because
            // the cast is non-null.
            serviceManager.serviceMap[MeetingAudioService::class.java] as MeetingAudioService
        }
    }
}
