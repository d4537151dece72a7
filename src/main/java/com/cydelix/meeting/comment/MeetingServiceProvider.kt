/*
 * Supplies the MeetingService from ServiceManager.serviceMap and creates it on first use. The
 * class is compared with the user and stream service types to choose a factory. The user and
 * stream paths register the new object under the base class and again under the room variant.
 * Other classes use ServiceFactory.createAndRegister with the shared map. The value returned is
 * whatever the map holds under MeetingService once this is done.
 */
package com.cydelix.meeting.comment

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

object MeetingServiceProvider : () -> MeetingService {

    override fun invoke(): MeetingService {
        // Creation runs only for a missing key. Repeated calls reuse the registered object.
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            if (MeetingService::class.java == UserService::class.java || MeetingService::class.java == RoomUserService::class.java) {
                val clz = ServiceManager.userServiceClz.toString()
                val baseCls =
                    UserService::class.java
                val service = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $clz",
                    ServiceManager
                ) as UserService
                // The registry's return value is indexed by RoomUserService, making the room key
                // point at the very same user service.
                UserServiceRegistry.registerUserService(
                    ServiceManager,
                    service,
                    baseCls,
                    service
                )[RoomUserService::class.java] = service
            } else if (MeetingService::class.java == StreamService::class.java || MeetingService::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz.toString()
                val baseCls =
                    StreamService::class.java
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                // The stream service is stored under StreamService by the registry and then under
                // RoomStreamService as well.
                StreamServiceRegistry.registerStreamService(
                    ServiceManager,
                    service,
                    baseCls,
                    service
                )[RoomStreamService::class.java] = service
            } else {
                // Used when MeetingService matches none of the user or stream class checks. The
                // factory is given the class and the map to store into.
                ServiceFactory.createAndRegister(
                    MeetingService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    MeetingService::class.java
                )
            }
        }
        // Throws if the map holds no MeetingService or holds an object of another type under that
        // key.
        return ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
}
