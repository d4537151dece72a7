/*
 * Returns the user service from ServiceManager's service map through a lambda, building it on the
 * first call when the map has no entry. Because the requested class is UserService itself, the
 * first comparison is false and the user-service branch runs.
 */
package com.cydelix.interact.third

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

// Creates the service on first use and caches it in ServiceManager's service map
internal val UserServiceGetter = {
    val manager = ServiceManager
    if (manager.serviceMap[UserService::class.java] == null) {
        // UserService equals itself, so this condition is false and control goes straight to the
        // else branch.
        if (UserService::class.java != UserService::class.java
            && UserService::class.java != RoomUserService::class.java
        ) {
            if (UserService::class.java != StreamService::class.java
                && UserService::class.java != RoomStreamService::class.java
            ) {
                ServiceFactory.create(
                    UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java
                )
            } else {
                val clz = manager.streamServiceClz.toString()
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val clz = manager.userServiceClz.toString()
            // The configured user class appears only in the message text given to the factory.
            val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
            // The single user service is registered under UserService and then also under
            // RoomUserService, so both keys return the same object to later callers.
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    manager.serviceMap[UserService::class.java] as UserService
}
