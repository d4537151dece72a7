package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object UserServiceProvider : () -> UserService {
    override operator fun invoke(): UserService {
        with(ServiceManager) {
            // The service is created only on first use; later calls return the stored entry.
            if (serviceMap[UserService::class.java] == null) {
                when {
                    // This condition always holds, so a user service is built here on every first
                    // call and the other branches never run.
                    UserService::class.java == UserService::class.java || UserService::class.java == RoomUserService::class.java -> {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${userServiceClz.toString()}", ServiceManager
                        ) as UserService
                        // The put keys the same instance under RoomUserService, so both class keys
                        // resolve to one object.
                        UserServiceRegistry.registerUserService(ServiceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    }
                    UserService::class.java == StreamService::class.java || UserService::class.java == RoomStreamService::class.java -> {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${streamServiceClz.toString()}", ServiceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(ServiceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                    else -> ServiceFactory.createAndRegister(
                            UserService::class.java, "newInstance(...)", serviceMap, UserService::class.java
                    )
                }
            }
            // Throws if creation left no UserService entry, since null cannot be cast to the
            // non-null UserService type.
            return serviceMap[UserService::class.java] as UserService
        }
    }
}
