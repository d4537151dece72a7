/*
 * Returns the UserService registered in ServiceManager's serviceMap, creating it on first use. On
 * each call the object checks the map under UserService's class. If the key is empty, it builds
 * the service through UserServiceFactory and registers one instance for both UserService and
 * RoomUserService. It then returns the map's entry cast to UserService.
 */
package com.cydelix.chat.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

object UserServiceProvider : () -> UserService {
    override fun invoke(): UserService {
        val clz: Class<*> = UserService::class.java
        return ServiceManager.run {
            if (serviceMap[clz] == null) {
                // This branch is taken because clz is UserService.
                if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                    // The string template turns userServiceClz into text that is used only in the
                    // message passed to the factory.
                    val userClz = "${userServiceClz}"
                    val userService = UserServiceFactory
                        .newUserService("ServiceManager", "user clz: $userClz", this) as UserService
                    // The same instance is registered under UserService and then, through put on
                    // the returned object, under RoomUserService, so a lookup by either class
                    // yields it.
                    UserServiceRegistry
                        .registerUserService(this, userService, UserService::class.java, userService)
                        .put(RoomUserService::class.java, userService)
                } else if (clz == StreamService::class.java
                    || clz == RoomStreamService::class.java
                ) {
                    val streamClz = "${streamServiceClz}"
                    val streamService = StreamServiceFactory
                        .newStreamService("ServiceManager", "stream clz: $streamClz", this) as StreamService
                    StreamServiceRegistry
                        .registerStreamService(this, streamService, StreamService::class.java, streamService)
                        .put(RoomStreamService::class.java, streamService)
                } else {
                    ServiceFactory.createAndRegister(clz, "newInstance(...)", serviceMap, clz)
                }
            }
            // The cast throws if registration left no UserService under clz.
            return@run serviceMap[clz] as UserService
        }
    }
}
