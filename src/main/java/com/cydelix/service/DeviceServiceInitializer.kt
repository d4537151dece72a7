/*
 * Gives back the DeviceService stored in ServiceManager.serviceMap and fills that entry on demand
 * when it is missing. The object implements () -> DeviceService, so it can be invoked like a
 * function. The when on the class key selects between the user path, the stream path and
 * ServiceFactory.createAndRegister. In the first two paths, the map the registry returns also gets
 * the instance under a second key.
 */
package com.cydelix.service

import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object DeviceServiceInitializer : () -> DeviceService {

    override fun invoke(): DeviceService {
        // Construction runs only while no value is mapped to this class.
        if (ServiceManager.serviceMap[DeviceService::class.java] == null) {
            when (DeviceService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = ServiceManager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $clz", ServiceManager) as UserService
                    UserServiceRegistry.registerUserService(
                        ServiceManager,
                        service,
                        UserService::class.java,
                        service
                    ).also {
                        it[RoomUserService::class.java] = service
                    }
                }

                // Selected when the key equals StreamService or RoomStreamService; one stream
                // service is then shared by both keys.
                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = ServiceManager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $clz", ServiceManager) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        ServiceManager,
                        service,
                        StreamService::class.java,
                        service
                    ).also {
                        it[RoomStreamService::class.java] = service
                    }
                }

                else -> {
                    ServiceFactory.createAndRegister(
                        DeviceService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        DeviceService::class.java
                    )
                }
            }
        }
        // A missing entry makes this cast of null throw rather than return null.
        return ServiceManager.serviceMap[DeviceService::class.java] as DeviceService
    }
}
