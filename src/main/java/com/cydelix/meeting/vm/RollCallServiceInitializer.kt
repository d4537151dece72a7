/*
 * Hands out the RollCallService cached in ServiceManager.serviceMap and creates it only when the
 * cache has no entry for that class. The branch that creates it is chosen by comparing
 * RollCallService's class with the user-service and stream-service classes. Anything matching
 * neither is built through ServiceFactory.createAndRegister.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.rollcall.RollCallService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object RollCallServiceInitializer : Function0<RollCallService> {
    /**
     * Makes the object usable as a zero-argument function that yields rollCallServiceInstance().
     */
    override fun invoke(): RollCallService {
        return rollCallServiceInstance()
    }

    /**
     * Used as the first argument when either factory is called.
     */
    val logTag = "ServiceManager"
    fun rollCallServiceInstance(): RollCallService {
        // Skips all creation when serviceMap already holds the key, which keeps one shared
        // instance across calls.
        return ServiceManager.let { serviceManager ->
            if (serviceManager.serviceMap[RollCallService::class.java] == null) {
                if (RollCallService::class.java == UserService::class.java || RollCallService::class.java == RoomUserService::class.java) {
                    (UserServiceFactory.newUserService(
                        logTag,
                        "user clz: ${serviceManager.userServiceClz}",
                        serviceManager
                    ) as UserService).let { service ->
                        val map = UserServiceRegistry.registerUserService(
                            serviceManager,
                            service,
                            UserService::class.java,
                            service
                        )
                        // The registry's returned map also gets the instance under
                        // RoomUserService, giving two keys for one object.
                        map.put(RoomUserService::class.java, service)
                    }
                } else if (RollCallService::class.java == StreamService::class.java || RollCallService::class.java == RoomStreamService::class.java) {
                    (StreamServiceFactory.newStreamService(
                        logTag,
                        "stream clz: ${serviceManager.streamServiceClz}",
                        serviceManager
                    ) as StreamService).let { service ->
                        val map = StreamServiceRegistry.registerStreamService(
                            serviceManager,
                            service,
                            StreamService::class.java,
                            service
                        )
                        // Applies the same double registration in the stream case, under
                        // RoomStreamService.
                        map.put(RoomStreamService::class.java, service)
                    }
                } else {
                    // No result is kept from this call, so the lookup at the end relies on it
                    // having stored the instance in serviceMap.
                    ServiceFactory.createAndRegister(
                        RollCallService::class.java,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        RollCallService::class.java
                    )
                }
            }
            // The non-null cast throws on a missing entry or on one of a different type.
            serviceManager.serviceMap[RollCallService::class.java] as RollCallService
        }
    }
}
