/*
 * Returns the LiveService held in ServiceManager.serviceMap, creating it first when the map has no
 * entry for LiveService. Creation follows one of three paths chosen by class equality: a user
 * service factory and registry, a stream service factory and registry, or the generic
 * ServiceFactory. The final map read is the only source of the returned object, so callers always
 * see what the map holds after this call.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.LiveService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object LiveServiceProvider : () -> LiveService {
    override fun invoke(): LiveService {
        // An existing entry skips every branch below.
        if (ServiceManager.serviceMap[LiveService::class.java] == null) {
            if (LiveService::class.java == UserService::class.java || LiveService::class.java == RoomUserService::class.java) {
                val clz = ServiceManager.userServiceClz
                val userService = UserServiceFactory.newUserService("ServiceManager",
                    "user clz: $clz",
                    ServiceManager) as UserService
                // The registry call's return value receives a second put, so RoomUserService and
                // UserService share one instance.
                UserServiceRegistry.registerUserService(ServiceManager, userService, UserService::class.java, userService)
                    .put(RoomUserService::class.java, userService)
            } else if (LiveService::class.java == StreamService::class.java || LiveService::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz
                val streamService = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                // This mirrors the user branch, with StreamService and RoomStreamService sharing
                // the new stream instance.
                StreamServiceRegistry.registerStreamService(ServiceManager, streamService, StreamService::class.java, streamService)
                    .put(RoomStreamService::class.java, streamService)
            } else {
                // The shared map is passed in, and the return below expects this call to leave an
                // entry under LiveService.
                ServiceFactory.newInstance(LiveService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    LiveService::class.java)
            }
        }
        // Casting null here to the non-null LiveService type throws.
        return ServiceManager.serviceMap[LiveService::class.java] as LiveService
    }
}
