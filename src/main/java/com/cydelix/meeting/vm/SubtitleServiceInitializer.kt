/*
 * Gets the SubtitleService from ServiceManager.serviceMap, building and registering it first if no
 * entry exists for its class. SubtitleService's class is compared with UserService,
 * RoomUserService, StreamService and RoomStreamService to pick the user factory or the stream
 * factory. When none match, ServiceFactory.createAndRegister is used.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SubtitleService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object SubtitleServiceInitializer : Function0<SubtitleService> {
    /**
     * Calling the object is equivalent to calling subtitleServiceInstance().
     */
    override fun invoke(): SubtitleService {
        return subtitleServiceInstance()
    }

    /**
     * Supplied as the first argument to both factory calls.
     */
    val logTag = "ServiceManager"
    fun subtitleServiceInstance(): SubtitleService {
        // Creation happens at most once per entry, because any value already under this key is
        // reused.
        return ServiceManager.let { serviceManager ->
            if (serviceManager.serviceMap[SubtitleService::class.java] == null) {
                if (SubtitleService::class.java == UserService::class.java || SubtitleService::class.java == RoomUserService::class.java) {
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
                        // The instance is also put under RoomUserService, so either key returns
                        // the same object.
                        map.put(RoomUserService::class.java, service)
                    }
                } else if (SubtitleService::class.java == StreamService::class.java || SubtitleService::class.java == RoomStreamService::class.java) {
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
                        // The stream instance likewise gets RoomStreamService as a second key.
                        map.put(RoomStreamService::class.java, service)
                    }
                } else {
                    // Its result is not kept, so only an entry it places in serviceMap lets the
                    // read below succeed.
                    ServiceFactory.createAndRegister(
                        SubtitleService::class.java,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        SubtitleService::class.java
                    )
                }
            }
            // Throws if the entry is null or not a SubtitleService, since this is a non-null cast.
            serviceManager.serviceMap[SubtitleService::class.java] as SubtitleService
        }
    }
}
