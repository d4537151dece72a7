/*
 * Supplies a shared InviteService, creating it the first time it is asked for.
 * ServiceManager.serviceMap is the only state involved. It is checked, filled when empty, and then
 * read for the return value. The class comparisons pick between a user registry path, a stream
 * registry path and the generic ServiceFactory path. Both registry paths also put the same
 * instance under a Room key.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object InviteServiceProvider : () -> InviteService {
    override fun invoke(): InviteService {
        // A non-null entry skips all creation, so the cached instance from the first call is
        // reused.
        if (ServiceManager.serviceMap[InviteService::class.java] == null) {
            // Because these are fixed class literals, the branch choice is the same on every call.
            if (InviteService::class.java == UserService::class.java || InviteService::class.java == RoomUserService::class.java) {
                val clz = ServiceManager.userServiceClz
                val userService = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $clz",
                    ServiceManager,
                ) as UserService
                UserServiceRegistry.registerUserService(ServiceManager, userService, UserService::class.java, userService)
                    .put(RoomUserService::class.java, userService)
            } else if (InviteService::class.java == StreamService::class.java || InviteService::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz
                // clz is only interpolated into the second argument, as in "stream clz: " plus its
                // string form.
                val streamService = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                StreamServiceRegistry.registerStreamService(ServiceManager, streamService, StreamService::class.java, streamService)
                    .put(RoomStreamService::class.java, streamService)
            } else {
                // The class is passed twice, first as the type to build and then as the map key.
                ServiceFactory.newInstance(
                    InviteService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    InviteService::class.java
                )
            }
        }
        // The result comes from the map, not from a local variable, and a null entry makes the
        // cast throw.
        return ServiceManager.serviceMap[InviteService::class.java] as InviteService
    }
}
