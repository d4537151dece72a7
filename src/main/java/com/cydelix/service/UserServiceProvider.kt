/*
 * Supplies the shared UserService kept in ServiceManager.serviceMap, creating and registering it
 * on the first call. invoke fills the map only when the UserService key has no entry, then casts
 * that key's value.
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

@PublishedApi
internal object UserServiceProvider : () -> UserService {
    override fun invoke(): UserService {
        val manager = ServiceManager
        val serviceClass: Class<*> = UserService::class.java
        if (manager.serviceMap[serviceClass] == null) {
            // User and stream services are registered under both their base and room classes
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(serviceClass, "newInstance(...)", manager.serviceMap, serviceClass)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                // Because serviceClass is UserService, this is the branch taken. The factory
                // result is cast to UserService, so a factory returning another type throws
                // ClassCastException.
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        // If the map still lacks the key, casting null to the non-null UserService type throws.
        // Later calls return the stored instance without creating a new one.
        return manager.serviceMap[serviceClass] as UserService
    }
}
