/*
 * Returns the UserService kept in ServiceManager.serviceMap, and creates and registers it on the
 * first call that finds no entry. The object is a zero-argument function, so callers get the
 * service by invoking it. The result is always read back from serviceMap, not taken from the newly
 * built local instance.
 */
package com.cydelix.meeting.comment

import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * UserService的初始化逻辑
 */
object UserServiceInitializer : () -> UserService {
    override fun invoke(): UserService {
        // An existing entry skips creation, so later calls return the stored instance.
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            // The subject is the fixed UserService class, so the first branch is the one that
            // matches.
            when (UserService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    // The cast throws ClassCastException if the factory returns something that is
                    // not a UserService.
                    val service = UserServiceFactory.newUserService(
                        "ServiceManager",
                        "user clz: ${ServiceManager.userServiceClz}",
                        ServiceManager
                    ) as UserService
                    // The registry call returns an indexable value. The same instance is also
                    // stored there under RoomUserService, so both keys give one object.
                    UserServiceRegistry
                        .registerUserService(
                            ServiceManager,
                            service,
                            UserService::class.java,
                            service
                        )[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.newStreamService(
                        "ServiceManager",
                        "stream clz: ${ServiceManager.streamServiceClz}",
                        ServiceManager
                    ) as StreamService
                    StreamServiceRegistry
                        .registerStreamService(
                            ServiceManager,
                            service,
                            StreamService::class.java,
                            service
                        )[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(
                    UserService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    UserService::class.java
                )
            }
        }
        // An absent entry makes this non-null cast throw.
        return ServiceManager.serviceMap[UserService::class.java] as UserService
    }
}
