/*
 * Gives a lazily created DataStatisticService held in ServiceManager.serviceMap. An instance is
 * built only on the first call that finds no entry; every later call gets the stored one. The
 * builder is chosen by comparing the requested class with the user and stream service types, and
 * any other type goes through ServiceFactory.newInstance. In every case the result is read back
 * from serviceMap, so the chosen builder has to store the instance there.
 */
package com.cydelix.meeting.dialog

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.DataStatisticService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Implementing a function type lets the object be handed over as a provider and called like a
 * function.
 */
internal object MeetingInfoDialogDataStatisticService : () -> DataStatisticService {
    override fun invoke(): DataStatisticService {
        val manager = ServiceManager
        // Only a missing map entry triggers creation.
        if (manager.serviceMap[DataStatisticService::class.java] == null) {
            // In the user branch one instance is registered and also put under RoomUserService, so
            // both keys resolve to the same object.
            if (DataStatisticService::class.java == UserService::class.java || DataStatisticService::class.java == RoomUserService::class.java) {
                val userServiceClz = manager.userServiceClz.toString()
                val clz = UserService::class.java
                val service = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $userServiceClz",
                    manager
                ) as UserService
                UserServiceRegistry.registerUserService(manager, service, clz, service)
                    .put(RoomUserService::class.java, service)
            } else if (DataStatisticService::class.java == StreamService::class.java || DataStatisticService::class.java == RoomStreamService::class.java) {
                val streamServiceClz = manager.streamServiceClz.toString()
                val clz = StreamService::class.java
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $streamServiceClz",
                    manager
                ) as StreamService
                StreamServiceRegistry.registerStreamService(manager, service, clz, service)
                    .put(RoomStreamService::class.java, service)
            } else {
                // The return value is not used here; the instance must end up in the map passed
                // in.
                ServiceFactory.newInstance(
                    DataStatisticService::class.java,
                    "newInstance(...)",
                    manager.serviceMap,
                    DataStatisticService::class.java
                )
            }
        }
        // If nothing was stored under this key, this cast throws.
        return manager.serviceMap[DataStatisticService::class.java] as DataStatisticService
    }

}
