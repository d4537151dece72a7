/*
 * Hands out the single ZoomForAllService stored in ServiceManager.serviceMap. The first call that
 * finds no entry under that class creates and registers one, and every call returns whatever that
 * key then holds.
 */
package com.cydelix.meeting.pool.default_

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object ZoomForAllServiceProvider : () -> ZoomForAllService {
    override fun invoke(): ZoomForAllService {
        val manager = ServiceManager
        // serviceClass is checked against UserService, RoomUserService, StreamService and
        // RoomStreamService, and all four checks must pass for the generic factory path to run.
        val serviceClass: Class<*> = ZoomForAllService::class.java
        // Creates the service on first use; user and stream services are also registered under their room types
        if (manager.serviceMap[ZoomForAllService::class.java] == null) {
            if (serviceClass != UserService::class.java
                && serviceClass != RoomUserService::class.java
            ) {
                if (serviceClass != StreamService::class.java
                    && serviceClass != RoomStreamService::class.java
                ) {
                    // Generic path: the factory gets the target class and the shared map, and must
                    // leave an instance under ZoomForAllService::class.java so that the lookup at
                    // the end succeeds.
                    ServiceFactory.createAndRegister(
                        ZoomForAllService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        ZoomForAllService::class.java
                    )
                } else {
                    val clz = manager.streamServiceClz.toString()
                    val type = StreamService::class.java
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, type, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val clz = manager.userServiceClz.toString()
                val type = UserService::class.java
                // The user service is built from the manager, with the configured user class
                // passed only as text; the cast throws if the result is not a UserService.
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
                UserServiceRegistry.register(manager, service, type, service).put(RoomUserService::class.java, service)
            }
        }
        // The key is read again rather than using a factory result, so an entry registered earlier
        // and one made by this call come back alike; a missing entry makes the cast throw.
        return manager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService
    }
}
