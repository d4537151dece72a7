/*
 * Returns the LayoutService kept in ServiceManager.serviceMap, building and registering it only
 * when that map has no entry for the class. Which builder runs depends on whether LayoutService's
 * class equals UserService, RoomUserService, StreamService or RoomStreamService. For any other
 * class, ServiceFactory.createAndRegister does the work.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.LayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object LayoutServiceInitializer : Function0<LayoutService> {
    /**
     * Lets the object act as a no-argument provider that simply returns layoutServiceInstance().
     */
    override fun invoke(): LayoutService {
        return layoutServiceInstance()
    }

    /**
     * First argument to the user and stream factory calls.
     */
    val logTag = "ServiceManager"
    fun layoutServiceInstance(): LayoutService {
        // Checks serviceMap before anything is built, so after the first successful call every
        // later call only reads the stored entry.
        return ServiceManager.let { serviceManager ->
            if (serviceManager.serviceMap[LayoutService::class.java] == null) {
                if (LayoutService::class.java == UserService::class.java || LayoutService::class.java == RoomUserService::class.java) {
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
                        // Adds a second key, RoomUserService, for the same instance in the map the
                        // registry returned.
                        map.put(RoomUserService::class.java, service)
                    }
                } else if (LayoutService::class.java == StreamService::class.java || LayoutService::class.java == RoomStreamService::class.java) {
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
                        // Likewise maps RoomStreamService to the same stream instance.
                        map.put(RoomStreamService::class.java, service)
                    }
                } else {
                    // Nothing is assigned from this call, so it has to leave the instance in
                    // serviceMap or the read below fails.
                    ServiceFactory.createAndRegister(
                        LayoutService::class.java,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        LayoutService::class.java
                    )
                }
            }
            // Throws if the entry is absent or of another type, since the cast is to a non-null
            // LayoutService.
            serviceManager.serviceMap[LayoutService::class.java] as LayoutService
        }
    }
}
