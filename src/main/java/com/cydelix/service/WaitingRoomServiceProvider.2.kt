package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Invoked like a function to get the shared WaitingRoomService.
 */
internal object WaitingRoomServiceProvider : () -> WaitingRoomService {
    override operator fun invoke(): WaitingRoomService {
        with(ServiceManager) {
            // Only the first call creates the service; every later call reuses the stored one.
            if (serviceMap[WaitingRoomService::class.java] == null) {
                when {
                    // Neither this check nor the stream check below can hold for
                    // WaitingRoomService, since each compares two distinct classes, so creation
                    // always goes through ServiceFactory.createAndRegister.
                    WaitingRoomService::class.java == UserService::class.java || WaitingRoomService::class.java == RoomUserService::class.java -> {
                        val service = UserServiceFactory.newUserService(
                            "ServiceManager", "user clz: ${userServiceClz.toString()}", ServiceManager
                        ) as UserService
                        UserServiceRegistry.registerUserService(ServiceManager, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    }
                    WaitingRoomService::class.java == StreamService::class.java || WaitingRoomService::class.java == RoomStreamService::class.java -> {
                        val service = StreamServiceFactory.newStreamService(
                            "ServiceManager", "stream clz: ${streamServiceClz.toString()}", ServiceManager
                        ) as StreamService
                        StreamServiceRegistry.registerStreamService(ServiceManager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                    else -> ServiceFactory.createAndRegister(
                            WaitingRoomService::class.java, "newInstance(...)", serviceMap, WaitingRoomService::class.java
                    )
                }
            }
            // Throws if no WaitingRoomService entry was stored, as null cannot be cast to the
            // non-null WaitingRoomService type.
            return serviceMap[WaitingRoomService::class.java] as WaitingRoomService
        }
    }
}
