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
 * Lazily creates the WhiteboardService and caches it in ServiceManager.serviceMap, so later calls
 * return the cached entry.
 */
internal object WhiteboardServiceProvider : () -> WhiteboardService {
    override fun invoke(): WhiteboardService {
        // Creation runs only while no entry is cached under the WhiteboardService key.
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            // user and stream services are also registered under their room keys
            when {
                WhiteboardService::class.java == UserService::class.java || WhiteboardService::class.java == RoomUserService::class.java -> {
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: ${ServiceManager.userServiceClz}",
                        ServiceManager) as UserService
                    // Either key then resolves to this one UserService instance.
                    UserServiceRegistry.registerUserService(ServiceManager, service, UserService::class.java, service).apply {
                        put(RoomUserService::class.java, service)
                    }
                }
                WhiteboardService::class.java == StreamService::class.java || WhiteboardService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}",
                        ServiceManager) as StreamService
                    // Either key then resolves to this one StreamService instance.
                    StreamServiceRegistry.registerStreamService(ServiceManager, service, StreamService::class.java, service).apply {
                        put(RoomStreamService::class.java, service)
                    }
                }
                else -> {
                    ServiceFactory.createAndRegister(WhiteboardService::class.java, "newInstance(...)", ServiceManager.serviceMap, WhiteboardService::class.java)
                }
            }
        }
        // Throws if nothing ended up registered under the WhiteboardService key.
        return ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }
}
