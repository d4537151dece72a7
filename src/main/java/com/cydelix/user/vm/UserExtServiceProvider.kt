/*
 * Produces the UserExtService registered in ServiceManager's serviceMap, and creates and stores it
 * the first time the map yields null for its class. The when tests UserExtService's class against
 * the user and stream service classes to pick a factory and registry, with
 * ServiceFactory.createAndRegister as the default. The return value always comes from a second
 * read of the map.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.UserExtService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Looks the service up in ServiceManager, creating and registering it on first access.
internal object UserExtServiceProvider : () -> UserExtService {
    override fun invoke(): UserExtService {
        // ServiceManager is used here as a value, so every provider reads and writes the same
        // serviceMap.
        val manager = ServiceManager
        if (manager.serviceMap[UserExtService::class.java] == null) {
            when (UserExtService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = manager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: ${clz.toString()}", manager) as UserService
                    // After the new user service is registered, the same instance is also placed
                    // under RoomUserService's class in whatever that registration returns.
                    UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = manager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${clz.toString()}", manager) as StreamService
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(UserExtService::class.java, "newInstance(...)", manager.serviceMap, UserExtService::class.java)
            }
        }
        // A missing or wrongly typed entry makes this cast throw instead of returning.
        return manager.serviceMap[UserExtService::class.java] as UserExtService
    }
}
