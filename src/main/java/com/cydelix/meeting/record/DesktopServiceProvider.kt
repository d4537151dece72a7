/*
 * Finds or builds the DesktopService entry in the serviceMap of ServiceManager. When the entry is
 * missing, it branches on the requested class: the user and stream service classes use their own
 * factory and registry, and any other class goes through ServiceFactory.createAndRegister. After
 * that the entry is read back from the map, so later calls return the stored instance without
 * building anything.
 */
package com.cydelix.meeting.record

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Resolves the [DesktopService] from [ServiceManager], creating and registering it on first use.
 */
internal object DesktopServiceProvider : (() -> DesktopService) {
    override operator fun invoke(): DesktopService {
        // Inside with, ServiceManager is the receiver, so serviceMap, userServiceClz,
        // streamServiceClz and the this passed to the factories all refer to it.
        return with(ServiceManager) {
            // If an entry already exists, even one put there by other code, every creation branch
            // is skipped.
            if (serviceMap[DesktopService::class.java] == null) {
                // The class object is widened to Class<*> so that it can be compared against other
                // service classes. Only an exact match picks a factory branch.
                when (DesktopService::class.java as Class<*>) {
                    UserService::class.java, RoomUserService::class.java -> {
                        val clz = userServiceClz
                        val userService = UserServiceFactory.newUserService(
                            "ServiceManager",
                            "user clz: $clz",
                            this
                        ) as UserService
                        // The map returned by the registry also gets the same instance under
                        // RoomUserService, so both keys resolve to one object.
                        UserServiceRegistry.registerUserService(
                            this,
                            userService,
                            UserService::class.java,
                            userService
                        )[RoomUserService::class.java] = userService
                    }
                    StreamService::class.java, RoomStreamService::class.java -> {
                        val clz = streamServiceClz
                        val streamService = StreamServiceFactory.newStreamService(
                            "ServiceManager",
                            "stream clz: $clz",
                            this
                        ) as StreamService
                        // The same instance is stored under RoomStreamService as well, so both
                        // stream keys resolve to one object.
                        StreamServiceRegistry.registerStreamService(
                            this,
                            streamService,
                            StreamService::class.java,
                            streamService
                        )[RoomStreamService::class.java] = streamService

                    }
                    else -> {
                        // Receives the class, the map to store into and the key. Its return value
                        // is ignored, because the result is read back from serviceMap below.
                        ServiceFactory.createAndRegister(
                            DesktopService::class.java,
                            "newInstance(...)",
                            serviceMap,
                            DesktopService::class.java
                        )
                    }
                }
            }
            // This cast throws, rather than returning null, if no branch left an entry for the
            // class.
            return@with serviceMap[DesktopService::class.java] as DesktopService
        }
    }
}
