/*
 * Lazily creates and returns the shared StreamService held in ServiceManager.serviceMap. When no
 * entry exists, the class comparison selects the stream branch, which builds the service from
 * ServiceManager's configured stream class and registers it. Later calls return the stored
 * instance. The final non-null cast throws if no entry exists under StreamService's class after
 * that step.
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
internal val streamServiceInit: () -> StreamService = {
    val serviceManager = ServiceManager
    if (serviceManager.serviceMap[StreamService::class.java] == null) {
        // StreamService's class matches the StreamService branch by Class equality, so neither the
        // user branch nor the else branch runs here.
        when (StreamService::class.java) {
            //  new 用户有关的section
            UserService::class.java,
            RoomUserService::class.java -> {
                val userClass = serviceManager.userServiceClz
                val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $userClass", serviceManager) as UserService
                val uniqueMap = UserServiceRegistry.registerUserService(serviceManager, userService, UserService::class.java, userService)
                uniqueMap[RoomUserService::class.java] = userService
            }
            // 自定义的streamservice
            StreamService::class.java,
            RoomStreamService::class.java -> {
                val streamClass = serviceManager.streamServiceClz
                // The registry returns a map in which the same instance is also placed under
                // RoomStreamService, so both keys resolve to one object.
                val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClass", serviceManager) as StreamService
                val streamUniqueMap = StreamServiceRegistry.registerStreamService(serviceManager, streamService, StreamService::class.java, streamService)
                streamUniqueMap[RoomStreamService::class.java] = streamService
            }
            else ->
                //  其他的section
                ServiceFactory.createAndRegister(StreamService::class.java, "newInstance(...)", serviceManager.serviceMap, StreamService::class.java)
        }
    }
    serviceManager.serviceMap[StreamService::class.java] as StreamService
}
