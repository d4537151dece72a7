/*
 * Provides ChatService on demand from the shared ServiceManager.serviceMap. A call creates an
 * instance only when the map has no entry for ChatService. A user type gets a user factory plus
 * registry, a stream type gets a stream factory plus registry, and any other type goes to the
 * generic ServiceFactory. The returned object is whatever the map holds afterwards.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ChatService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object ChatServiceProvider : () -> ChatService {
    override fun invoke(): ChatService {
        // Only an empty slot leads to creation, so an entry that some other code stored earlier is
        // returned unchanged.
        if (ServiceManager.serviceMap[ChatService::class.java] == null) {
            if (ChatService::class.java == UserService::class.java || ChatService::class.java == RoomUserService::class.java) {
                // clz is read only to build the second string argument, for example "user clz: "
                // followed by its string form.
                val clz = ServiceManager.userServiceClz
                val userService = UserServiceFactory.newUserService(
                    "ServiceManager", "user clz: $clz",
                    ServiceManager,
                ) as UserService
                UserServiceRegistry.registerUserService(ServiceManager, userService, UserService::class.java, userService)
                    .put(RoomUserService::class.java, userService)
            } else if (ChatService::class.java == StreamService::class.java || ChatService::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz
                val streamService = StreamServiceFactory.newStreamService(
                    "ServiceManager", "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                // The stream instance is registered under StreamService, and through the returned
                // value's put under RoomStreamService as well.
                StreamServiceRegistry.registerStreamService(ServiceManager, streamService, StreamService::class.java, streamService)
                    .put(RoomStreamService::class.java, streamService)
            } else {
                // This path receives the class, the shared map and the class again as the key; the
                // return below reads the entry only from that map.
                ServiceFactory.newInstance(
                    ChatService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    ChatService::class.java
                )
            }
        }
        // A missing entry makes this cast to a non-null type throw.
        return ServiceManager.serviceMap[ChatService::class.java] as ChatService
    }
}
