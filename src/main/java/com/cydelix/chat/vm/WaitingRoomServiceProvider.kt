/*
 * Provides the WaitingRoomService held in ServiceManager's serviceMap, making it on demand. Each
 * invocation checks whether the map has a value for WaitingRoomService's class. Only if the value
 * is missing does it create and register one, and it then returns the map's value cast to
 * WaitingRoomService, so repeated calls share one stored instance.
 */
package com.cydelix.chat.vm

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

object WaitingRoomServiceProvider : () -> WaitingRoomService {
    override fun invoke(): WaitingRoomService {
        val clz: Class<*> = WaitingRoomService::class.java
        return ServiceManager.run {
            // Creation is skipped whenever the map already has a value for this class.
            if (serviceMap[clz] == null) {
                if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                    val userClz = "${userServiceClz}"
                    val userService = UserServiceFactory
                        .newUserService("ServiceManager", "user clz: $userClz", this) as UserService
                    UserServiceRegistry
                        .registerUserService(this, userService, UserService::class.java, userService)
                        .put(RoomUserService::class.java, userService)
                } else if (clz == StreamService::class.java
                    || clz == RoomStreamService::class.java
                ) {
                    val streamClz = "${streamServiceClz}"
                    val streamService = StreamServiceFactory
                        .newStreamService("ServiceManager", "stream clz: $streamClz", this) as StreamService
                    StreamServiceRegistry
                        .registerStreamService(this, streamService, StreamService::class.java, streamService)
                        .put(RoomStreamService::class.java, streamService)
                } else {
                    // Because clz is WaitingRoomService and matches none of the user or stream
                    // classes, creation is delegated to this call, which is given both the class
                    // and serviceMap.
                    ServiceFactory.createAndRegister(clz, "newInstance(...)", serviceMap, clz)
                }
            }
            // The value is read back from the map rather than from the factory call. This cast
            // throws if that entry is null or is not a WaitingRoomService.
            return@run serviceMap[clz] as WaitingRoomService
        }
    }
}
