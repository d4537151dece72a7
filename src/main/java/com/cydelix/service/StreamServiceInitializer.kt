/*
 * Provides the StreamService stored in ServiceManager.serviceMap, creating it only while the map
 * has no entry for StreamService::class.java. The object is a () -> StreamService supplier. The
 * when subject is StreamService::class.java itself, so the stream branch matches. The instance
 * then comes from StreamServiceFactory, is passed to StreamServiceRegistry under StreamService,
 * and is added under RoomStreamService in the map the registry returns.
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

internal object StreamServiceInitializer : () -> StreamService {

    override fun invoke(): StreamService {
        if (ServiceManager.serviceMap[StreamService::class.java] == null) {
            when (StreamService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = ServiceManager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $clz", ServiceManager) as UserService
                    UserServiceRegistry.registerUserService(
                        ServiceManager,
                        service,
                        UserService::class.java,
                        service
                    ).also {
                        it[RoomUserService::class.java] = service
                    }
                }

                // This branch matches by Class equality with the when subject above.
                StreamService::class.java, RoomStreamService::class.java -> {
                    // streamServiceClz is only interpolated into the factory's second argument.
                    val clz = ServiceManager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $clz", ServiceManager) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        ServiceManager,
                        service,
                        StreamService::class.java,
                        service
                    ).also {
                        // The registry's returned map also maps RoomStreamService to this
                        // instance, so either key yields it.
                        it[RoomStreamService::class.java] = service
                    }
                }

                else -> {
                    ServiceFactory.createAndRegister(
                        StreamService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        StreamService::class.java
                    )
                }
            }
        }
        // Reads back the map entry, and a null or non-StreamService value makes the cast throw.
        return ServiceManager.serviceMap[StreamService::class.java] as StreamService
    }
}
