/*
 * Returns the MeetingService held in ServiceManager.serviceMap and creates it on first call when
 * no entry exists. If MeetingService is the user-service class or its room variant, the branch
 * builds a UserService through UserServiceFactory. If it is a stream-service class, the branch
 * builds a StreamService instead. Any other class goes through ServiceFactory.createAndRegister.
 * Each call afterwards reads the map entry again and casts it to MeetingService.
 */
package com.cydelix.service.user

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService

internal object UserServiceMeetingServiceFactory : () -> MeetingService {
    override fun invoke(): MeetingService {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            if (MeetingService::class.java == UserService::class.java || MeetingService::class.java == RoomUserService::class.java) {
                val service = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: ${ServiceManager.userServiceClz}",
                    ServiceManager
                ) as UserService
                // The same instance is stored under UserService and, through put on the returned
                // map, under RoomUserService, so both lookups share it.
                UserServiceRegistry.registerUserService(
                    ServiceManager,
                    service,
                    UserService::class.java, service
                ).put(RoomUserService::class.java, service)
            } else if (MeetingService::class.java == StreamService::class.java || MeetingService::class.java == RoomStreamService::class.java) {
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: ${ServiceManager.streamServiceClz}",
                    ServiceManager
                ) as StreamService
                // The stream service is likewise stored under StreamService and RoomStreamService.
                StreamServiceRegistry.registerStreamService(
                    ServiceManager,
                    service,
                    StreamService::class.java, service
                ).put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.createAndRegister(
                    MeetingService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    MeetingService::class.java
                )
            }
        }
        // The cast throws if no entry was registered under MeetingService.
        return ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
}
