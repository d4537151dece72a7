/*
 * Returns the DesktopService kept in ServiceManager.serviceMap, building and registering one only
 * when the map has no entry for its class. The object is a () -> DesktopService, so it serves as a
 * plain supplier. A when over the class key picks the build path, and every path ends with the
 * same map lookup, so later calls reuse the stored instance.
 */
package com.cydelix.service

import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object DesktopServiceInitializer : () -> DesktopService {

    override fun invoke(): DesktopService {
        // A present entry skips all construction, and a null value counts as absent.
        if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
            // Branches compare Class objects by equality, so only an exact class match selects the
            // user or stream path.
            when (DesktopService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = ServiceManager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $clz", ServiceManager) as UserService
                    UserServiceRegistry.registerUserService(
                        ServiceManager,
                        service,
                        UserService::class.java,
                        service
                    ).also {
                        // Stores the same instance under RoomUserService as well, so both keys
                        // resolve to one object.
                        it[RoomUserService::class.java] = service
                    }
                }

                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = ServiceManager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $clz", ServiceManager) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        ServiceManager,
                        service,
                        StreamService::class.java,
                        service
                    ).also {
                        it[RoomStreamService::class.java] = service
                    }
                }

                else -> {
                    ServiceFactory.createAndRegister(
                        DesktopService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        DesktopService::class.java
                    )
                }
            }
        }
        // The cast is non-nullable, so it throws if the lookup is still null or holds another
        // type.
        return ServiceManager.serviceMap[DesktopService::class.java] as DesktopService
    }
}
