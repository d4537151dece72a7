/*
 * Resolves HandUpServiceExt lazily through ServiceManager.serviceMap. A call first looks the class
 * up in that map and only creates an instance on a miss. Creation goes through the user registry,
 * the stream registry or the generic ServiceFactory, depending on which class the type equals. The
 * answer is then read back from the map, so later calls get the cached object without creating
 * another.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object HandUpServiceProvider : () -> HandUpServiceExt {
    override fun invoke(): HandUpServiceExt {
        // Lookup and creation are two separate steps with no lock around them in this code.
        if (ServiceManager.serviceMap[HandUpServiceExt::class.java] == null) {
            // The comparison is between constant class objects, so the same branch is chosen on
            // every call.
            if (HandUpServiceExt::class.java == UserService::class.java || HandUpServiceExt::class.java == RoomUserService::class.java) {
                val clz = ServiceManager.userServiceClz
                val userService = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $clz",
                    ServiceManager,
                ) as UserService
                // One user service instance is stored under two keys, UserService and then
                // RoomUserService through the value the registry call returns.
                UserServiceRegistry.registerUserService(ServiceManager, userService, UserService::class.java, userService)
                    .put(RoomUserService::class.java, userService)
            } else if (HandUpServiceExt::class.java == StreamService::class.java || HandUpServiceExt::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz
                val streamService = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                StreamServiceRegistry.registerStreamService(ServiceManager, streamService, StreamService::class.java, streamService)
                    .put(RoomStreamService::class.java, streamService)
            } else {
                // The trailing class argument matches the key that the return below looks up.
                ServiceFactory.newInstance(
                    HandUpServiceExt::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    HandUpServiceExt::class.java)
            }
        }
        // If nothing was stored under HandUpServiceExt, casting null to the non-null type throws.
        return ServiceManager.serviceMap[HandUpServiceExt::class.java] as HandUpServiceExt
    }
}
