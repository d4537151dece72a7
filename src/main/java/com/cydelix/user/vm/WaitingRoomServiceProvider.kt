/*
 * Returns the WaitingRoomService kept in ServiceManager's serviceMap under its class object, and
 * creates it when that lookup gives null. Creation branches on the class: user and room-user
 * classes use UserServiceFactory and UserServiceRegistry, and stream and room-stream classes use
 * the stream pair. Any other class goes to ServiceFactory.createAndRegister with the shared map,
 * and the return is read from the map afterwards.
 */
package com.cydelix.user.vm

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

// Looks the service up in ServiceManager, creating and registering it on first access.
internal object WaitingRoomServiceProvider : () -> WaitingRoomService {
    override fun invoke(): WaitingRoomService {
        val manager = ServiceManager
        if (manager.serviceMap[WaitingRoomService::class.java] == null) {
            // The subject is the fixed WaitingRoomService class, so which branch runs depends only
            // on whether it equals one of the listed classes.
            when (WaitingRoomService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = manager.userServiceClz
                    // userServiceClz is read only to build the text passed to the factory, and the
                    // factory's result is cast to UserService.
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: ${clz.toString()}", manager) as UserService
                    UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = manager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${clz.toString()}", manager) as StreamService
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(WaitingRoomService::class.java, "newInstance(...)", manager.serviceMap, WaitingRoomService::class.java)
            }
        }
        // The cast throws if the map still has null, or a different type, under this key.
        return manager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
    }
}
