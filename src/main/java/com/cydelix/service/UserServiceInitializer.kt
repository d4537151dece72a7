/*
 * Returns the UserService in ServiceManager.serviceMap and creates it on the first request. The
 * first condition compares UserService with itself, so a missing entry always goes to the user
 * branch. That branch builds the service through UserServiceFactory and stores it under both
 * UserService and RoomUserService. Later calls find the entry and return it without creating
 * anything.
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
 * <pre>
 * desc   : 用户操作的懒加载初始化器
 * </pre>
 */
internal object UserServiceInitializer : () -> UserService {

    override fun invoke(): UserService {
        val manager = ServiceManager
        if (manager.serviceMap[UserService::class.java] == null) {
            when {
                UserService::class.java == UserService::class.java || UserService::class.java == RoomUserService::class.java -> {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    // After this, a lookup by RoomUserService returns this same instance.
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
                UserService::class.java == StreamService::class.java || UserService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.createAndPut(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
            }
        }
        // A non-null cast, which throws if the map has no UserService entry.
        return manager.serviceMap[UserService::class.java] as UserService
    }
}
