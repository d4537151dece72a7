/*
 * Looks up the DocumentService in ServiceManager.serviceMap and, when no entry exists yet, creates
 * and registers it before the lookup. Being a () -> DocumentService, the object works as a
 * supplier function. Construction happens only on a miss, so the map entry is the one instance
 * every later call gets back. Which build path runs is decided by comparing the class key in a
 * when.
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

internal object DocumentServiceInitializer : () -> DocumentService {

    override fun invoke(): DocumentService {
        if (ServiceManager.serviceMap[DocumentService::class.java] == null) {
            when (DocumentService::class.java) {
                // Reached only when the key class equals UserService or RoomUserService exactly.
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = ServiceManager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $clz", ServiceManager) as UserService
                    // The registry call returns an indexable map, which the also block extends
                    // with a RoomUserService entry.
                    UserServiceRegistry.registerUserService(
                        ServiceManager,
                        service,
                        UserService::class.java,
                        service
                    ).also {
                        it[RoomUserService::class.java] = service
                    }
                }

                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = ServiceManager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $clz", ServiceManager) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        ServiceManager,
                        service,
                        StreamService::class.java,
                        service
                    ).also {
                        it[RoomStreamService::class.java] = service
                    }
                }

                else -> {
                    // Builds through ServiceFactory with serviceMap passed in, and the return
                    // below expects an entry there afterwards.
                    ServiceFactory.createAndRegister(
                        DocumentService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        DocumentService::class.java
                    )
                }
            }
        }
        return ServiceManager.serviceMap[DocumentService::class.java] as DocumentService
    }
}
