/*
 * Provides the MeetingService held in ServiceManager.serviceMap under MeetingService::class.java,
 * creating and registering it the first time that key has no value. The object is a () ->
 * MeetingService, so calling it like a function yields the service. A when over the key class
 * routes creation to the user factory, the stream factory or ServiceFactory.createAndRegister. The
 * map is read back at the end in every case.
 */
package com.cydelix.service

import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object MeetingServiceInitializer : () -> MeetingService {

    override fun invoke(): MeetingService {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            when (MeetingService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    // The class read here feeds only the label string handed to the factory.
                    val clz = ServiceManager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $clz", ServiceManager) as UserService
                    UserServiceRegistry.registerUserService(
                        ServiceManager,
                        service,
                        UserService::class.java,
                        service
                    ).also {
                        // Adds a RoomUserService key pointing at the same UserService, so two keys
                        // share one instance.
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
                    ServiceFactory.createAndRegister(
                        MeetingService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        MeetingService::class.java
                    )
                }
            }
        }
        // Casting the looked-up value throws if nothing was registered or if it is not a
        // MeetingService.
        return ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
}
