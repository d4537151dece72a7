/*
 * Returns the shared StreamService from ServiceManager.serviceMap and builds and registers it on
 * first use. StreamServiceFactory builds stream-family classes from manager.streamServiceClz,
 * UserServiceFactory builds user-family classes, and the generic ServiceFactory builds any other
 * class.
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
 * 从 ServiceManager 获取 StreamService，不存在时先创建并注册
 */
internal fun createStreamService(): StreamService {
    val manager = ServiceManager
    val clz: Class<*> = StreamService::class.java
    // Creation runs only when no entry exists under this key, so repeated calls return the same
    // instance.
    if (manager.serviceMap[clz] == null) {
        if (clz != UserService::class.java && clz != RoomUserService::class.java) {
            if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                ServiceFactory.create(StreamService::class.java, "newInstance(...)", manager.serviceMap, StreamService::class.java)
            } else {
                val streamClz = manager.streamServiceClz.toString()
                // With clz set to StreamService this branch is taken, and the factory result is
                // cast to StreamService.
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                // The instance is registered under StreamService, and the returned value also maps
                // RoomStreamService to it, so both keys resolve to one object.
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val userClz = manager.userServiceClz.toString()
            val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    return manager.serviceMap[StreamService::class.java] as StreamService
}
