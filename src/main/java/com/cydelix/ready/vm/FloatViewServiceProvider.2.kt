package com.cydelix.ready.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal fun floatViewService(): FloatViewService {
    // The service is created and registered only on first use; later calls return the instance
    // already in serviceMap.
    if (ServiceManager.serviceMap[FloatViewService::class.java] == null) {
        when (FloatViewService::class.java) {
            UserService::class.java, RoomUserService::class.java -> {
                val clz = ServiceManager.userServiceClz
                val userService = UserServiceFactory.newUserService(
                        "ServiceManager", "user clz: $clz", ServiceManager
                ) as UserService
                val registerUserService = UserServiceRegistry.registerUserService(ServiceManager, userService, UserService::class.java, userService)
                registerUserService[RoomUserService::class.java] = userService
            }
            StreamService::class.java, RoomStreamService::class.java -> {
                val clz = ServiceManager.streamServiceClz
                val streamService = StreamServiceFactory.newStreamService(
                        "ServiceManager", "stream clz: $clz", ServiceManager
                ) as StreamService
                val serviceRegistry = StreamServiceRegistry.registerStreamService(ServiceManager, streamService, StreamService::class.java, streamService)
                serviceRegistry[RoomStreamService::class.java] = streamService
            }
            else -> {
                // Creation and registration are both delegated here, keyed by FloatViewService's
                // class in ServiceManager.serviceMap.
                ServiceFactory.createAndRegister(FloatViewService::class.java, "newInstance(...)", ServiceManager.serviceMap, FloatViewService::class.java)
            }
        }
    }
    // The cast to a non-null type throws if nothing was registered under this key.
    return ServiceManager.serviceMap[FloatViewService::class.java] as FloatViewService
}
