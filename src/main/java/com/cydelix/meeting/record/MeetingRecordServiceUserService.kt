/*
 * Returns the shared UserService from ServiceManager.serviceMap and builds and registers it on
 * first use. UserServiceFactory builds user-family classes from manager.userServiceClz,
 * StreamServiceFactory builds stream-family classes, and the generic ServiceFactory builds any
 * other class.
 */
package com.cydelix.meeting.record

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

/**
 * 从 ServiceManager 获取 UserService，不存在时先创建并注册
 */
internal fun createUserService(): UserService {
    val manager = ServiceManager
    val clz: Class<*> = UserService::class.java
    // Creation runs only when no entry exists under this key, so repeated calls return the same
    // instance.
    if (manager.serviceMap[clz] == null) {
        if (clz != UserService::class.java && clz != RoomUserService::class.java) {
            if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                ServiceFactory.create(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
            } else {
                val streamClz = manager.streamServiceClz.toString()
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val userClz = manager.userServiceClz.toString()
            // With clz set to UserService this branch is taken, and the factory result is cast to
            // UserService.
            val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
            // The instance is registered under UserService, and the returned value also maps
            // RoomUserService to it, so both keys resolve to one object.
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    return manager.serviceMap[UserService::class.java] as UserService
}
