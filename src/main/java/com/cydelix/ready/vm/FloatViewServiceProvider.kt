/*
 * Returns the FloatViewService held in ServiceManager's serviceMap and creates one only when the
 * map has no entry for it. The factory is chosen by comparing the FloatViewService class with the
 * user and stream service classes. A user service is registered under both UserService and
 * RoomUserService, and a stream service under both StreamService and RoomStreamService. Any other
 * class is passed to ServiceFactory.createAndRegister together with serviceMap. Later calls find
 * the entry and skip creation.
 */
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

// Looks up the FloatViewService, creating and registering it on first use
internal object FloatViewServiceProvider : Function0<FloatViewService> {

    override fun invoke(): FloatViewService {
        // Inside run, ServiceManager is the receiver, so serviceMap, userServiceClz,
        // streamServiceClz and this all refer to it.
        ServiceManager.run {
            if (serviceMap[FloatViewService::class.java] == null) {
                when {
                    // This branch runs only when FloatViewService is the same class as UserService
                    // or RoomUserService; the registry's result then also gets the service stored
                    // under RoomUserService.
                    FloatViewService::class.java == UserService::class.java || FloatViewService::class.java ==
                            RoomUserService::class.java -> {
                        (UserServiceFactory.newUserService("ServiceManager", "user clz: ${userServiceClz}", this) as UserService).let { service ->
                            UserServiceRegistry.registerUserService(this, service, UserService::class.java, service)[RoomUserService::class.java] =
                                    service
                        }
                    }
                    // This branch runs only when FloatViewService is the same class as
                    // StreamService or RoomStreamService, and stores the service under both keys.
                    FloatViewService::class.java == StreamService::class.java || FloatViewService::class.java ==
                            RoomStreamService::class.java -> {
                        (StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${streamServiceClz}", this) as StreamService).let { service ->
                            StreamServiceRegistry.registerStreamService(this, service, StreamService::class.java, service)[RoomStreamService::class.java] =
                                    service
                        }
                    }
                    else -> {
                        ServiceFactory.createAndRegister(
                                FloatViewService::class.java, "newInstance(...)", serviceMap, FloatViewService::class.java
                        )
                    }
                }
            }

            // If no entry exists even after creation, this cast throws, because null cannot be
            // cast to the non-null FloatViewService type.
            return serviceMap[FloatViewService::class.java] as FloatViewService
        }
    }
}
