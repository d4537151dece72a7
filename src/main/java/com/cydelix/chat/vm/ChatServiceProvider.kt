/*
 * Supplies the ChatService instance held in ServiceManager's serviceMap, creating and registering
 * it on first request. Callers invoke the object like a function. Each call looks up the map under
 * ChatService's class, fills the entry only when it is missing, and then reads the entry back and
 * casts it.
 */
package com.cydelix.chat.vm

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

object ChatServiceProvider : () -> ChatService {
    override operator fun invoke(): ChatService {
        val clz: Class<*> = ChatService::class.java
        return ServiceManager.run {
            // An existing entry is reused as is, so the creation steps run only while the key has
            // no value.
            if (serviceMap[clz] == null) {
                if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                    val userClz = "${userServiceClz}"
                    val userService = UserServiceFactory
                        .newUserService("ServiceManager", "user clz: $userClz", this) as UserService
                    UserServiceRegistry
                        .registerUserService(this, userService, UserService::class.java, userService)
                        .put(RoomUserService::class.java, userService)
                } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                    val streamClz = "${streamServiceClz}"
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager",
                        "stream clz: $streamClz", this) as StreamService
                    StreamServiceRegistry.registerStreamService(this, streamService, StreamService::class.java, streamService)
                        .put(RoomStreamService::class.java, streamService)
                } else {
                    // This branch is taken because clz is ChatService, which equals none of the
                    // four classes tested above. This call is expected to leave an entry under clz
                    // in serviceMap.
                    ServiceFactory.createAndRegister(clz, "newInstance(...)", serviceMap, clz)
                }
            }
            // The cast throws if the map still has no entry for clz or holds another type there.
            // return@run passes the value out of the run block as the result of invoke.
            return@run serviceMap[clz] as ChatService
        }
    }
}
