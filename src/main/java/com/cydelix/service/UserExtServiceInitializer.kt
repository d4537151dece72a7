/*
 * Returns the UserExtService in ServiceManager.serviceMap and creates it only if no entry exists
 * under its class. A missing entry is filled by one of three branches, picked by comparing
 * UserExtService with the user and stream service classes. The user and stream branches register
 * their instance under two class keys each. The else branch delegates creation and storage to
 * ServiceFactory.createAndPut.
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
 * desc   : 扩展信息操作类的懒加载初始化器
 * </pre>
 */
internal object UserExtServiceInitializer : () -> UserExtService {

    override fun invoke(): UserExtService {
        val manager = ServiceManager
        if (manager.serviceMap[UserExtService::class.java] == null) {
            when {
                UserExtService::class.java == UserService::class.java || UserExtService::class.java == RoomUserService::class.java -> {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    // The map returned by register also receives the same service under
                    // RoomUserService.
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
                UserExtService::class.java == StreamService::class.java || UserExtService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    // The same stream service is stored under both StreamService and
                    // RoomStreamService.
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.createAndPut(UserExtService::class.java, "newInstance(...)", manager.serviceMap, UserExtService::class.java)
            }
        }
        // The cast throws if creation left no UserExtService entry in the map.
        return manager.serviceMap[UserExtService::class.java] as UserExtService
    }
}
