/*
 * Resolves the WaitingRoomService through ServiceManager's serviceMap, keyed by its Class object,
 * and builds it only when no entry exists. The build step chooses by class among the user-service
 * registry, the stream-service registry and the generic ServiceFactory, then the map is consulted
 * again and its value cast to WaitingRoomService.
 */
package com.cydelix.service.meeting

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

private object MeetingServiceWaitingRoomService : () -> WaitingRoomService {

    // Looks the service up in the ServiceManager, creating and registering it on first use
    override fun invoke(): WaitingRoomService {
        // run exposes ServiceManager's serviceMap and class fields, and passes ServiceManager
        // itself as this to the factories.
        return ServiceManager.run {
            if (serviceMap[WaitingRoomService::class.java] == null) {
                val serviceClass: Class<*> = WaitingRoomService::class.java
                when (serviceClass) {
                    UserService::class.java, RoomUserService::class.java -> {
                        val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $userServiceClz", this) as UserService
                        UserServiceRegistry.registerUserService(this, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    }
                    StreamService::class.java, RoomStreamService::class.java -> {
                        val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamServiceClz", this) as StreamService
                        // Registration returns a value on which RoomStreamService is mapped to the
                        // same stream instance as StreamService.
                        StreamServiceRegistry.registerStreamService(this, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                    else -> {
                        ServiceFactory.newInstance(WaitingRoomService::class.java, "newInstance(...)", serviceMap, WaitingRoomService::class.java)
                    }
                }
            }
            // Throws on cast if the chosen creation path stored nothing under
            // WaitingRoomService::class.java.
            serviceMap[WaitingRoomService::class.java] as WaitingRoomService
        }
    }
}
