package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Invoked like a function to get the shared WhiteboardService.
 */
internal object WhiteboardServiceProvider : () -> WhiteboardService {
    override operator fun invoke(): WhiteboardService {
        with(ServiceManager) {
            // Only the first call creates the service; later calls return the stored instance.
            if (serviceMap[WhiteboardService::class.java] == null) {
                when {
                    // Both class comparisons here and in the next branch are between different
                    // classes and never hold, so WhiteboardService is always made by
                    // ServiceFactory.createAndRegister.
                    WhiteboardService::class.java == UserService::class.java || WhiteboardService::class.java == RoomUserService::class.java -> {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${userServiceClz.toString()}", ServiceManager
                        ) as UserService
                        UserServiceRegistry.registerUserService(ServiceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    }
                    WhiteboardService::class.java == StreamService::class.java || WhiteboardService::class.java == RoomStreamService::class.java -> {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${streamServiceClz.toString()}", ServiceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(ServiceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                    else -> ServiceFactory.createAndRegister(
                            WhiteboardService::class.java, "newInstance(...)", serviceMap, WhiteboardService::class.java
                    )
                }
            }
            // Throws when no WhiteboardService entry was stored, since null cannot be cast to the
            // non-null WhiteboardService type.
            return serviceMap[WhiteboardService::class.java] as WhiteboardService
        }
    }
}
