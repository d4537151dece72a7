/*
 * Returns the ChatService held in ServiceManager.serviceMap, creating and storing it first if the
 * map has no entry. User and stream service classes are built by their own factories and
 * registered twice, under their base and room class keys, so both keys resolve to one instance;
 * other classes go through ServiceFactory.createAndPut.
 */
package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * A function value, so each call checks the map again, and creation happens only while the
 * ChatService key is absent.
 */
val ChatServiceProvider = {
    val manager = ServiceManager
    val clz: Class<*> = ChatService::class.java
    if (manager.serviceMap[ChatService::class.java] == null) {
        if (clz != UserService::class.java && clz != RoomUserService::class.java) {
            if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                ServiceFactory.createAndPut(
                    ChatService::class.java,
                    "newInstance(...)",
                    manager.serviceMap,
                    ChatService::class.java
                )
            } else {
                // 流服务同时注册为 RoomStreamService
                val streamClz = manager.streamServiceClz.toString()
                val serviceClz = StreamService::class.java
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                // The map returned by register gets the same instance under RoomStreamService.
                StreamServiceRegistry.register(manager, service, serviceClz, service)[RoomStreamService::class.java] = service
            }
        } else {
            // 用户服务同时注册为 RoomUserService
            val userClz = manager.userServiceClz.toString()
            val serviceClz = UserService::class.java
            val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
            // The map returned by register gets the same user service instance under
            // RoomUserService.
            UserServiceRegistry.register(manager, service, serviceClz, service)[RoomUserService::class.java] = service
        }
    }
    manager.serviceMap[ChatService::class.java] as ChatService
}
