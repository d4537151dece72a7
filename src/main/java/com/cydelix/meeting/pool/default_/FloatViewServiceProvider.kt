/*
 * Returns the FloatViewService kept in ServiceManager.serviceMap, building and registering it only
 * when that map has no entry under the FloatViewService class, so later calls get back the same
 * stored object.
 */
package com.cydelix.meeting.pool.default_

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object FloatViewServiceProvider : () -> FloatViewService {
    override fun invoke(): FloatViewService {
        val manager = ServiceManager
        // Local class value that the nested checks compare with the user and stream service types
        // to choose which factory builds the instance.
        val serviceClass: Class<*> = FloatViewService::class.java
        // Creates the service on first use; user and stream services are also registered under their room types
        if (manager.serviceMap[FloatViewService::class.java] == null) {
            if (serviceClass != UserService::class.java
                && serviceClass != RoomUserService::class.java
            ) {
                if (serviceClass != StreamService::class.java
                    && serviceClass != RoomStreamService::class.java
                ) {
                    // The shared map and the FloatViewService class go to the factory; the entry
                    // it stores has to sit under that class key, because the return below reads no
                    // other key.
                    ServiceFactory.createAndRegister(
                        FloatViewService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        FloatViewService::class.java
                    )
                } else {
                    val clz = manager.streamServiceClz.toString()
                    val type = StreamService::class.java
                    // The stream factory builds from the manager itself, with the configured
                    // stream class passed only as text; the cast throws if the factory yields
                    // anything but a StreamService.
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, type, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val clz = manager.userServiceClz.toString()
                val type = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
                UserServiceRegistry.register(manager, service, type, service).put(RoomUserService::class.java, service)
            }
        }
        // Non-null cast: if there is still no entry under the key after the creation step, or the
        // entry has another type, this throws instead of returning null.
        return manager.serviceMap[FloatViewService::class.java] as FloatViewService
    }
}
