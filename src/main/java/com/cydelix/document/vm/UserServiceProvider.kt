/*
 * Supplies the shared UserService kept in ServiceManager's service map, building it on first use.
 * Calling the object checks the UserService class key. When it is empty, it creates an instance
 * via UserServiceFactory with ServiceManager passed in, registers it under UserService, and puts
 * it under RoomUserService in the value that registration returns. It then returns the cast map
 * entry.
 */
package com.cydelix.document.vm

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
 * Callers obtain the service as UserServiceProvider(); the object also fits any parameter typed ()
 * -> UserService.
 */
internal object UserServiceProvider : () -> UserService {
    override fun invoke(): UserService {
        ServiceManager.let {
            // A stored entry short-circuits creation, so the factory runs only while the key is
            // unset.
            if (it.serviceMap[UserService::class.java] == null) {
                when (UserService::class.java) {
                    // Taken because the when subject is UserService; the factory result must
                    // really be a UserService or the cast throws ClassCastException.
                    UserService::class.java, RoomUserService::class.java -> {
                        (UserServiceFactory.newUserService("ServiceManager", "user clz: ${it.userServiceClz}", it) as UserService)
                            .let { us ->
                                UserServiceRegistry.registerUserService(
                                    it,
                                    us,
                                    UserService::class.java,
                                    us
                                )
                                    .put(RoomUserService::class.java, us)
                            }
                    }
                    StreamService::class.java, RoomStreamService::class.java -> {
                        (StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${it.streamServiceClz}", it) as StreamService)
                            .let { ss ->
                                StreamServiceRegistry.registerStreamService(
                                    it, ss, StreamService::class.java, ss
                                ).put(RoomStreamService::class.java, ss)
                            }
                    }
                    else -> ServiceFactory.createAndRegister(
                        UserService::class.java,
                        "newInstance(...)",
                        it.serviceMap,
                        UserService::class.java
                    )
                }
            }
            // A missing entry after registration makes this non-null cast throw rather than return
            // null.
            return it.serviceMap[UserService::class.java] as UserService
        }
    }
}
