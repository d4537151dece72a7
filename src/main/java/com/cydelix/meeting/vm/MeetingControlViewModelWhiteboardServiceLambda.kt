/*
 * Supplies the meeting control view model with the WhiteboardService registered in
 * ServiceManager.serviceMap. The first call creates and registers the service, and later calls
 * reuse it. Entries are keyed by class, so all callers after registration receive the same object.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Creates and registers the service on first use, then returns the registered instance.
internal object MeetingControlViewModelWhiteboardServiceLambda : () -> WhiteboardService {

    override fun invoke(): WhiteboardService {
        val manager = ServiceManager
        // The creation step is skipped whenever an entry for WhiteboardService is already present.
        if (manager.serviceMap[WhiteboardService::class.java] == null) {
            // WhiteboardService matches none of UserService, RoomUserService, StreamService or
            // RoomStreamService, so creation takes the generic ServiceFactory branch.
            if (WhiteboardService::class.java == UserService::class.java || WhiteboardService::class.java == RoomUserService::class.java) {
                val service = UserServiceFactory.newUserService("ServiceManager", "user clz: " + manager.userServiceClz, manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            } else if (WhiteboardService::class.java == StreamService::class.java || WhiteboardService::class.java == RoomStreamService::class.java) {
                val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: " + manager.streamServiceClz, manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
            } else {
                // This call is given serviceMap and the WhiteboardService key, and the lookup that
                // follows reads the same map with that key.
                ServiceFactory.createAndRegister(WhiteboardService::class.java, "newInstance(...)", manager.serviceMap, WhiteboardService::class.java)
            }
        }
        // With no entry even after creation, this throws NullPointerException, so a null
        // whiteboard service is never returned to the caller.
        val service = manager.serviceMap[WhiteboardService::class.java]
            ?: throw NullPointerException("null cannot be cast to non-null type com.cydelix.service.WhiteboardService")
        return service as WhiteboardService
    }
}
