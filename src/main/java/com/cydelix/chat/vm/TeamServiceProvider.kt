/*
 * Lazily provides the TeamService stored in ServiceManager's serviceMap. Invoking the object looks
 * up TeamService's class in the map, creates and registers an instance only when nothing is stored
 * there, and returns the stored value cast to TeamService.
 */
package com.cydelix.chat.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.team.TeamService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

object TeamServiceProvider : () -> TeamService {
    override fun invoke(): TeamService {
        val clz: Class<*> = TeamService::class.java
        return ServiceManager.run {
            // The lookup runs inside ServiceManager.run, so serviceMap, userServiceClz and
            // streamServiceClz refer to ServiceManager's own members.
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
                    // TeamService matches none of the user or stream classes, so creation goes
                    // through this call, which receives serviceMap so the new instance can be
                    // stored under clz.
                    ServiceFactory.createAndRegister(clz, "newInstance(...)", serviceMap, clz)
                }
            }
            // This read happens whether or not the entry was just created. A missing or mistyped
            // entry makes the cast throw.
            return@run serviceMap[clz] as TeamService
        }
    }
}
