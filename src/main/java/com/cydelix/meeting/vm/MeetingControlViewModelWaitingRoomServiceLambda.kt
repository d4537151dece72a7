/*
 * Supplies the meeting control view model with the waiting room service from the meeting waiting
 * package, stored in ServiceManager.serviceMap. The first call creates and registers it, and later
 * calls return the stored object. Because entries are keyed by class, every caller after
 * registration shares one instance.
 */
package com.cydelix.meeting.vm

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

// Creates and registers the service on first use, then returns the registered instance.
internal object MeetingControlViewModelWaitingRoomServiceLambda : () -> WaitingRoomService {

    override fun invoke(): WaitingRoomService {
        val manager = ServiceManager
        // Nothing is built when an entry for WaitingRoomService already exists, and that entry is
        // returned directly.
        if (manager.serviceMap[WaitingRoomService::class.java] == null) {
            // WaitingRoomService equals neither the user classes here nor the stream classes
            // below, so the choice lands on ServiceFactory.createAndRegister.
            if (WaitingRoomService::class.java == UserService::class.java || WaitingRoomService::class.java == RoomUserService::class.java) {
                val service = UserServiceFactory.newUserService("ServiceManager", "user clz: " + manager.userServiceClz, manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            } else if (WaitingRoomService::class.java == StreamService::class.java || WaitingRoomService::class.java == RoomStreamService::class.java) {
                val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: " + manager.streamServiceClz, manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
            } else {
                // The call is handed serviceMap together with WaitingRoomService as the key, which
                // is the same map and key the lookup below reads.
                ServiceFactory.createAndRegister(WaitingRoomService::class.java, "newInstance(...)", manager.serviceMap, WaitingRoomService::class.java)
            }
        }
        // If creation left no entry, NullPointerException is thrown rather than returning null,
        // and the cast then gives the caller the typed service.
        val service = manager.serviceMap[WaitingRoomService::class.java]
            ?: throw NullPointerException("null cannot be cast to non-null type com.cydelix.meeting.waiting.WaitingRoomService")
        return service as WaitingRoomService
    }
}
