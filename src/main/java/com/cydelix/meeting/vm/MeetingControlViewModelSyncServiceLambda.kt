/*
 * Supplies the meeting control view model with the SyncService held by ServiceManager. It builds
 * the service on the first call and returns the registered instance after that. Lookups use
 * ServiceManager.serviceMap keyed by class, so every call after a successful registration yields
 * the same object.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Creates and registers the service on first use, then returns the registered instance.
internal object MeetingControlViewModelSyncServiceLambda : () -> SyncService {

    override fun invoke(): SyncService {
        val manager = ServiceManager
        if (manager.serviceMap[SyncService::class.java] == null) {
            // The branch is picked by comparing SyncService with the user and stream service
            // classes. SyncService matches none of them, so creation goes to
            // ServiceFactory.createAndRegister.
            if (SyncService::class.java == UserService::class.java || SyncService::class.java == RoomUserService::class.java) {
                val service = UserServiceFactory.newUserService("ServiceManager", "user clz: " + manager.userServiceClz, manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            } else if (SyncService::class.java == StreamService::class.java || SyncService::class.java == RoomStreamService::class.java) {
                val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: " + manager.streamServiceClz, manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
            } else {
                // This call receives serviceMap and the SyncService key, and the lookup below
                // reads that same map and key.
                ServiceFactory.createAndRegister(SyncService::class.java, "newInstance(...)", manager.serviceMap, SyncService::class.java)
            }
        }
        // If there is still no entry after the creation step, a NullPointerException is thrown
        // instead of returning null, so a caller never receives a null SyncService.
        val service = manager.serviceMap[SyncService::class.java]
            ?: throw NullPointerException("null cannot be cast to non-null type com.cydelix.service.SyncService")
        return service as SyncService
    }
}
