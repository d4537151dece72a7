/*
 * Gives a lazily created UserService held in ServiceManager.serviceMap. It builds and registers an
 * instance only when the map has no UserService entry, then returns the stored one. The same
 * object is also placed under RoomUserService, so both lookups share it.
 */
package com.cydelix.meeting.dialog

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

/**
 * Implementing a function type lets the object be passed as a provider and called like a function.
 */
internal object MeetingInfoDialogUserService : () -> UserService {
    override fun invoke(): UserService {
        val manager = ServiceManager
        // Creation happens only on a missing entry; later calls reuse the cached instance.
        if (manager.serviceMap[UserService::class.java] == null) {
            // This condition compares UserService with itself, so it holds and the user-service
            // branch is the one that runs.
            if (UserService::class.java == UserService::class.java || UserService::class.java == RoomUserService::class.java) {
                // The configured class is used here only as text in the message argument handed to
                // the factory.
                val userServiceClz = manager.userServiceClz.toString()
                val clz = UserService::class.java
                val service = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $userServiceClz",
                    manager
                ) as UserService
                // Registers the new service and also puts it under RoomUserService in the returned
                // map, giving both keys one object.
                UserServiceRegistry.registerUserService(manager, service, clz, service)
                    .put(RoomUserService::class.java, service)
            } else if (UserService::class.java == StreamService::class.java || UserService::class.java == RoomStreamService::class.java) {
                val streamServiceClz = manager.streamServiceClz.toString()
                val clz = StreamService::class.java
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $streamServiceClz",
                    manager
                ) as StreamService
                StreamServiceRegistry.registerStreamService(manager, service, clz, service)
                    .put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.newInstance(
                    UserService::class.java,
                    "newInstance(...)",
                    manager.serviceMap,
                    UserService::class.java
                )
            }
        }
        // Read back from the map, which registration must have filled; a missing entry makes this
        // cast throw.
        return manager.serviceMap[UserService::class.java] as UserService
    }

}
