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
 * desc   : 桌面共享业务类懒加载初始化器
 * </pre>
 */
internal object DesktopServiceInitializer : () -> DesktopService {

    override fun invoke(): DesktopService {
        val manager = ServiceManager
        // Creation runs only while no entry exists under this key, so later calls reuse the stored
        // instance.
        if (manager.serviceMap[DesktopService::class.java] == null) {
            when {
                DesktopService::class.java == UserService::class.java || DesktopService::class.java == RoomUserService::class.java -> {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    // The same instance goes under both UserService and RoomUserService keys.
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
                DesktopService::class.java == StreamService::class.java || DesktopService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    // The same instance goes under both StreamService and RoomStreamService keys.
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.createAndPut(DesktopService::class.java, "newInstance(...)", manager.serviceMap, DesktopService::class.java)
            }
        }
        // Throws if no entry ended up under this key.
        return manager.serviceMap[DesktopService::class.java] as DesktopService
    }
}
