/*
 * Supplies the shared StreamService kept in ServiceManager's service map, creating it on first
 * request. Calling the object looks up the StreamService class key, and when nothing is stored it
 * builds an instance through StreamServiceFactory with ServiceManager passed in. It then registers
 * that instance under StreamService and puts the same instance under RoomStreamService in the
 * value that registration returns. Every call ends by reading the map back and casting, so later
 * calls return whatever instance the map holds.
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
 * As a function type, the object can be handed to anything expecting a () -> StreamService
 * supplier, and callers get the service by calling StreamServiceProvider().
 */
internal object StreamServiceProvider : () -> StreamService {
    override fun invoke(): StreamService {
        ServiceManager.let {
            // Creation runs only when the StreamService key has no entry; an existing entry is
            // reused untouched.
            if (it.serviceMap[StreamService::class.java] == null) {
                when (StreamService::class.java) {
                    UserService::class.java, RoomUserService::class.java -> {
                        (UserServiceFactory.newUserService(
                            "ServiceManager",
                            "user clz: ${it.userServiceClz}",
                            it
                        ) as UserService).let { us ->
                            UserServiceRegistry.registerUserService(
                                it,
                                us,
                                UserService::class.java,
                                us
                            )
                                .put(RoomUserService::class.java, us)
                        }
                    }
                    // This branch matches because the when subject is StreamService itself; the
                    // factory result is cast to StreamService, so a factory returning another type
                    // throws ClassCastException here.
                    StreamService::class.java, RoomStreamService::class.java -> {
                        (StreamServiceFactory.newStreamService(
                            "ServiceManager",
                            "stream clz: ${it.streamServiceClz}",
                            it
                        ) as StreamService).let { ss ->
                            StreamServiceRegistry.registerStreamService(
                                it,
                                ss,
                                StreamService::class.java,
                                ss
                            )
                                .put(RoomStreamService::class.java, ss)
                        }
                    }
                    else -> ServiceFactory.createAndRegister(
                        StreamService::class.java,
                        "newInstance(...)",
                        it.serviceMap,
                        StreamService::class.java
                    )
                }
            }
            // If registration stored nothing under this key, casting the null lookup to non-null
            // StreamService throws instead of returning.
            return it.serviceMap[StreamService::class.java] as StreamService
        }
    }
}
