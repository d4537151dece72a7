/*
 * Returns the TeamService held by ServiceManager, first creating and registering one when
 * serviceMap has no entry for its class. The when dispatches on the class. User and stream service
 * classes go through their own factories and registries, and any other class goes through
 * ServiceFactory.newInstance, which is given serviceMap to register into.
 */
package com.cydelix.service.user

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.team.TeamService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService

object TeamServiceGetter : ()->TeamService {
    override fun invoke(): TeamService {
        val manager = ServiceManager
        val teamServiceClz: Class<*> = TeamService::class.java
        // 服务尚未创建时先注册
        if (manager.serviceMap[teamServiceClz] == null) {
            when (teamServiceClz) {
                // 如果请求的是RoomUserService
                UserService::class.java,RoomUserService::class.java -> {
                    val stream = manager.userServiceClz
                    // The factory result is cast to UserService, and a different type throws
                    // ClassCastException.
                    val userService = UserServiceFactory.newUserService(
                        "ServiceManager",
                        "user clz: $stream",
                        manager
                    ) as UserService
                    // The registry call returns a map. The same instance is also stored in it
                    // under RoomUserService, so both keys resolve to one object.
                    UserServiceRegistry.registerUserService(
                        manager,
                        userService,
                        UserService::class.java,
                        userService
                    )[RoomUserService::class.java] = userService
                }
                // 如果请求的是RoomStreamService
                StreamService::class.java,RoomStreamService::class.java -> {
                    val tokenClz = manager.streamServiceClz
                    val streamService = StreamServiceFactory.newStreamService(
                        "ServiceManager",
                        "stream clz: $tokenClz",
                        manager
                    ) as StreamService
                    // As in the user branch, the returned map also gets the same instance under
                    // RoomStreamService.
                    StreamServiceRegistry.registerStreamService(
                        manager,
                        streamService,
                        StreamService::class.java,
                        streamService
                    )[RoomStreamService::class.java] = streamService
                }
                // 如果请求的是其它服务
                else -> {
                    // The return value is not kept. The lookup below relies on this call having
                    // put the instance into serviceMap.
                    ServiceFactory.newInstance(
                        teamServiceClz,
                        "newInstance(...)",
                        manager.serviceMap,
                        teamServiceClz
                    )
                }
            }
        }
        // The cast throws if the entry is still null or is not a TeamService.
        return manager.serviceMap[teamServiceClz] as TeamService
    }
}
