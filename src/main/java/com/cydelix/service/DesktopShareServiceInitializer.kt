/*
 * Lazily provides the DesktopShareService held in ServiceManager.serviceMap. The first call that
 * finds no entry builds and registers one, and each call then reads the map. As a () ->
 * DesktopShareService, the object can stand in for any zero-argument supplier. The user and stream
 * branches build through their factories and registries, while any other key class goes to
 * ServiceFactory.createAndRegister.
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

internal object DesktopShareServiceInitializer : () -> DesktopShareService {

    override fun invoke(): DesktopShareService {
        if (ServiceManager.serviceMap[DesktopShareService::class.java] == null) {
            when (DesktopShareService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    // clz is read only to be interpolated into the second factory argument.
                    val clz = ServiceManager.userServiceClz
                    // The as cast throws ClassCastException if the factory returns something that
                    // is not a UserService.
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
                    // invoke relies on this call leaving an entry under
                    // DesktopShareService::class.java in serviceMap, because the return reads only
                    // the map.
                    ServiceFactory.createAndRegister(
                        DesktopShareService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        DesktopShareService::class.java
                    )
                }
            }
        }
        return ServiceManager.serviceMap[DesktopShareService::class.java] as DesktopShareService
    }
}
