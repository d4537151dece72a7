/*
 * Lazily creates and returns the shared UserService held in ServiceManager.serviceMap. When no
 * entry exists, the class comparison selects the user branch, which builds the service from
 * ServiceManager's configured user class and registers it. Later calls return the stored instance.
 * The final non-null cast throws if no entry exists under UserService's class after that step.
 */
package com.cydelix.meeting.channel

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

@Suppress("UNCHECKED_CAST")
internal val userServiceInit: () -> UserService = {
    val serviceManager = ServiceManager
    if (serviceManager.serviceMap[UserService::class.java] == null) {
        // UserService's class matches the first branch by Class equality, so neither the stream
        // branch nor the else branch runs here.
        when (UserService::class.java) {
            //  new 用户有关的section
            UserService::class.java,
            RoomUserService::class.java -> {
                val userClass = serviceManager.userServiceClz
                // The registry returns a map in which the same instance is also placed under
                // RoomUserService, so both keys resolve to one object.
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClass", serviceManager) as UserService
                val uniqueMap = UserServiceRegistry.registerUserService(serviceManager, userService, UserService::class.java, userService)
                uniqueMap[RoomUserService::class.java] = userService
            }
            // 自定义的streamservice
            StreamService::class.java,
            RoomStreamService::class.java -> {
                val streamClass = serviceManager.streamServiceClz
                val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClass", serviceManager) as StreamService
                val streamUniqueMap = StreamServiceRegistry.registerStreamService(serviceManager, streamService, StreamService::class.java, streamService)
                streamUniqueMap[RoomStreamService::class.java] = streamService
            }
            else ->
                //  其他的section
                ServiceFactory.createAndRegister(UserService::class.java, "newInstance(...)", serviceManager.serviceMap, UserService::class.java)
        }
    }
    serviceManager.serviceMap[UserService::class.java] as UserService
}
