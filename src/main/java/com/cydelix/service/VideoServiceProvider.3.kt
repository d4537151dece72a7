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
 * Invoked like a function to get the shared VideoService.
 */
internal object VideoServiceProvider : () -> VideoService {
    override operator fun invoke(): VideoService {
        with(ServiceManager) {
            // The service is built once on the first call; afterwards the stored instance is
            // returned.
            if (serviceMap[VideoService::class.java] == null) {
                when {
                    // These comparisons, and the stream ones below, are between distinct classes
                    // and never hold, so VideoService always comes from
                    // ServiceFactory.createAndRegister.
                    VideoService::class.java == UserService::class.java || VideoService::class.java == RoomUserService::class.java -> {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${userServiceClz.toString()}", ServiceManager
                        ) as UserService
                        UserServiceRegistry.registerUserService(ServiceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    }
                    VideoService::class.java == StreamService::class.java || VideoService::class.java == RoomStreamService::class.java -> {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${streamServiceClz.toString()}", ServiceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(ServiceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                    else -> ServiceFactory.createAndRegister(
                            VideoService::class.java, "newInstance(...)", serviceMap, VideoService::class.java
                    )
                }
            }
            // Throws if createAndRegister stored no VideoService entry, because null cannot be
            // cast to the non-null VideoService type.
            return serviceMap[VideoService::class.java] as VideoService
        }
    }
}
