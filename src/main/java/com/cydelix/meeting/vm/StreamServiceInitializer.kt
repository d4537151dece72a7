/*
 * Yields the StreamService stored in ServiceManager.serviceMap, creating it when the map has no
 * entry for StreamService. The second test compares StreamService with itself, so creation goes
 * through StreamServiceFactory and StreamServiceRegistry unless the first test, against the
 * user-service classes, matches. The new instance is then reachable under both StreamService and
 * RoomStreamService.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object StreamServiceInitializer : Function0<StreamService> {
    override fun invoke(): StreamService {
        // Gives the same instance as streamServiceInstance().
        return streamServiceInstance()
    }

    /**
     * First argument passed to the factory calls.
     */
    val logTag = "ServiceManager"
    fun streamServiceInstance(): StreamService {
        // Once an entry exists, this check keeps any later call from building a second instance.
        return ServiceManager.let { serviceManager ->
            if (serviceManager.serviceMap[StreamService::class.java] == null) {
                if (StreamService::class.java == UserService::class.java || StreamService::class.java == RoomUserService::class.java) {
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
                        // Mirrors the stream case: the user instance is keyed by RoomUserService
                        // as well.
                        map.put(RoomUserService::class.java, service)
                    }
                } else if (StreamService::class.java == StreamService::class.java || StreamService::class.java == RoomStreamService::class.java) {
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
                        map.put(RoomStreamService::class.java, service)
                    }
                } else {
                    ServiceFactory.createAndRegister(
                        StreamService::class.java,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        StreamService::class.java
                    )
                }
            }
            // Casting to non-null StreamService throws if the entry is missing or of another type.
            serviceManager.serviceMap[StreamService::class.java] as StreamService
        }
    }
}
