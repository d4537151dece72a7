/*
 * Returns the MeetingVideoService cached in ServiceManager.serviceMap, building and registering it
 * only on the first call that finds no entry. The object implements () -> MeetingVideoService and
 * acts as a supplier. A when on the class key decides how to build. User and stream keys use their
 * own factory and registry and share one instance across two keys, and any other key uses
 * ServiceFactory.createAndRegister.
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
import com.cydelix.service.video.MeetingVideoService

internal object MeetingVideoServiceInitializer : () -> MeetingVideoService {

    override fun invoke(): MeetingVideoService {
        // Repeat calls after a successful build skip straight to the lookup.
        if (ServiceManager.serviceMap[MeetingVideoService::class.java] == null) {
            when (MeetingVideoService::class.java) {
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

                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = ServiceManager.streamServiceClz
                    // The cast to StreamService fails with ClassCastException if the factory
                    // returns another type.
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $clz", ServiceManager) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        ServiceManager,
                        service,
                        StreamService::class.java,
                        service
                    ).also {
                        // Registers the same stream instance under RoomStreamService as well.
                        it[RoomStreamService::class.java] = service
                    }
                }

                else -> {
                    // The key class is passed twice with serviceMap between them, and the final
                    // read depends on this call filling the map.
                    ServiceFactory.createAndRegister(
                        MeetingVideoService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        MeetingVideoService::class.java
                    )
                }
            }
        }
        return ServiceManager.serviceMap[MeetingVideoService::class.java] as MeetingVideoService
    }
}
