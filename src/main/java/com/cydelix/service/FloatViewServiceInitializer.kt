/*
 * Returns the FloatViewService held in the shared ServiceManager.serviceMap and creates it on the
 * first request. The map is keyed by class. When the entry is missing, the branch is picked by
 * comparing the requested class with the user and stream service classes. Each branch only stores
 * the new instance in the map, and the final lookup then returns it.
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
 * desc   : 桌面小窗相关操作类的懒加载初始化器
 * </pre>
 */
internal object FloatViewServiceInitializer : () -> FloatViewService {

    override fun invoke(): FloatViewService {
        val manager = ServiceManager
        if (manager.serviceMap[FloatViewService::class.java] == null) {
            when {
                FloatViewService::class.java == UserService::class.java || FloatViewService::class.java == RoomUserService::class.java -> {
                    // The instance created here is stored under both UserService and
                    // RoomUserService, so a lookup by either key gets the same object.
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
                FloatViewService::class.java == StreamService::class.java || FloatViewService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.createAndPut(FloatViewService::class.java, "newInstance(...)", manager.serviceMap, FloatViewService::class.java)
            }
        }
        // If no entry was stored, or it has another type, this cast throws.
        return manager.serviceMap[FloatViewService::class.java] as FloatViewService
    }
}
