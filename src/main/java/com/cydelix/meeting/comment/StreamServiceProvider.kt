/*
 * Returns the StreamService stored in ServiceManager.serviceMap, creating it on the first call.
 * The stream factory builds it, and the registry stores it under StreamService and also under
 * RoomStreamService. The first branch applies only if StreamService equals a user service class.
 * The second condition compares StreamService with itself, so it is true whenever the first is
 * not. As a result, the final generic branch is never reached.
 */
package com.cydelix.meeting.comment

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

object StreamServiceProvider : () -> StreamService {

    override fun invoke(): StreamService {
        // Skipping creation when an entry exists keeps a single StreamService instance across
        // calls.
        if (ServiceManager.serviceMap[StreamService::class.java] == null) {
            if (StreamService::class.java == UserService::class.java || StreamService::class.java == RoomUserService::class.java) {
                val clz = ServiceManager.userServiceClz.toString()
                val baseCls =
                    UserService::class.java
                val service = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $clz",
                    ServiceManager
                ) as UserService
                UserServiceRegistry.registerUserService(
                    ServiceManager,
                    service,
                    baseCls,
                    service
                )[RoomUserService::class.java] = service
            } else if (StreamService::class.java == StreamService::class.java || StreamService::class.java == RoomStreamService::class.java) {
                // The stream class name only feeds the descriptive text passed to the factory.
                val clz = ServiceManager.streamServiceClz.toString()
                val baseCls =
                    StreamService::class.java
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                // The registry's return value is indexed with RoomStreamService and given the same
                // object, so the room key shares this instance.
                StreamServiceRegistry.registerStreamService(
                    ServiceManager,
                    service,
                    baseCls,
                    service
                )[RoomStreamService::class.java] = service
            } else {
                ServiceFactory.createAndRegister(
                    StreamService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    StreamService::class.java
                )
            }
        }
        // Reads back the entry that registration stored under StreamService. The cast throws if it
        // is absent or of another type.
        return ServiceManager.serviceMap[StreamService::class.java] as StreamService
    }
}
