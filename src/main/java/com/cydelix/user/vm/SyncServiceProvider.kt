/*
 * Returns the SyncService stored in ServiceManager's serviceMap under its class object, and builds
 * one only when that entry is null. The when compares this fixed class against the user and stream
 * service classes to choose a factory and registry. Any other class falls back to
 * ServiceFactory.createAndRegister, and the method then reads the map again for its result.
 */
package com.cydelix.user.vm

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

// Looks the service up in ServiceManager, creating and registering it on first access.
internal object SyncServiceProvider : () -> SyncService {
    override fun invoke(): SyncService {
        val manager = ServiceManager
        // A key that is present but mapped to null also counts as missing, so it triggers
        // creation.
        if (manager.serviceMap[SyncService::class.java] == null) {
            when (SyncService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = manager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: ${clz.toString()}", manager) as UserService
                    // The value returned by registration is indexed with RoomUserService's class,
                    // and that slot is given the same instance.
                    UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = manager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${clz.toString()}", manager) as StreamService
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(SyncService::class.java, "newInstance(...)", manager.serviceMap, SyncService::class.java)
            }
        }
        // The cast throws if creation left no entry or stored an object that is not a SyncService.
        return manager.serviceMap[SyncService::class.java] as SyncService
    }
}
