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
 * desc   : 设备相关操作类的懒加载初始化器
 * </pre>
 */
internal object DeviceServiceInitializer : () -> DeviceService {

    override fun invoke(): DeviceService {
        val manager = ServiceManager
        // Builds only while the key is absent; once stored, the existing instance is returned.
        if (manager.serviceMap[DeviceService::class.java] == null) {
            when {
                DeviceService::class.java == UserService::class.java || DeviceService::class.java == RoomUserService::class.java -> {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    // The same instance is stored again under RoomUserService.
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
                DeviceService::class.java == StreamService::class.java || DeviceService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    // The same instance is stored again under RoomStreamService.
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.createAndPut(DeviceService::class.java, "newInstance(...)", manager.serviceMap, DeviceService::class.java)
            }
        }
        // Throws if creation left nothing under DeviceService.
        return manager.serviceMap[DeviceService::class.java] as DeviceService
    }
}
