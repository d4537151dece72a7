/*
 * Supplies the meeting control view model with the WaitingRoomChatService kept in
 * ServiceManager.serviceMap. The service is created lazily on the first call and reused on later
 * calls. The map is keyed by class, so each caller after registration gets the same shared
 * instance.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Creates and registers the service on first use, then returns the registered instance.
internal object MeetingControlViewModelWaitingRoomChatServiceLambda : () -> WaitingRoomChatService {

    override fun invoke(): WaitingRoomChatService {
        val manager = ServiceManager
        // Creation runs only when the map has no entry under WaitingRoomChatService. An existing
        // entry is returned as it is.
        if (manager.serviceMap[WaitingRoomChatService::class.java] == null) {
            // WaitingRoomChatService is not UserService, RoomUserService or either stream class,
            // so this trace falls through to the generic ServiceFactory branch.
            if (WaitingRoomChatService::class.java == UserService::class.java || WaitingRoomChatService::class.java == RoomUserService::class.java) {
                val service = UserServiceFactory.newUserService("ServiceManager", "user clz: " + manager.userServiceClz, manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            } else if (WaitingRoomChatService::class.java == StreamService::class.java || WaitingRoomChatService::class.java == RoomStreamService::class.java) {
                val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: " + manager.streamServiceClz, manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
            } else {
                // This call gets the class, serviceMap and the WaitingRoomChatService key, and the
                // lookup below reads that same map and key.
                ServiceFactory.createAndRegister(WaitingRoomChatService::class.java, "newInstance(...)", manager.serviceMap, WaitingRoomChatService::class.java)
            }
        }
        // A missing entry at this point raises NullPointerException, so the method returns either
        // a real WaitingRoomChatService or throws.
        val service = manager.serviceMap[WaitingRoomChatService::class.java]
            ?: throw NullPointerException("null cannot be cast to non-null type com.cydelix.service.WaitingRoomChatService")
        return service as WaitingRoomChatService
    }
}
