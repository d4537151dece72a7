/*
 * Supplies the ZoomForAllService stored in ServiceManager's serviceMap, keyed by its class object,
 * and creates it only when the lookup yields null. Creation matches that class against the user
 * and stream service classes to pick a factory and registry. It defaults to
 * ServiceFactory.createAndRegister with the shared map, and the method then returns the map's
 * entry.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Looks the service up in ServiceManager, creating and registering it on first access.
internal object ZoomForAllServiceProvider : () -> ZoomForAllService {
    override fun invoke(): ZoomForAllService {
        val manager = ServiceManager
        // An entry that exists but holds null is treated the same as no entry.
        if (manager.serviceMap[ZoomForAllService::class.java] == null) {
            when (ZoomForAllService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = manager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: ${clz.toString()}", manager) as UserService
                    // The value returned by the registration call also receives the same user
                    // service under RoomUserService's class.
                    UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = manager.streamServiceClz
                    // streamServiceClz only feeds the text argument here, and the created object
                    // is cast to StreamService.
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${clz.toString()}", manager) as StreamService
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(ZoomForAllService::class.java, "newInstance(...)", manager.serviceMap, ZoomForAllService::class.java)
            }
        }
        // Throws rather than returning when the entry is null or is not a ZoomForAllService.
        return manager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService
    }
}
