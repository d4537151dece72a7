/*
 * Lazily creates and returns the shared VideoService held in ServiceManager.serviceMap. The first
 * call finds no entry and picks a creation path by comparing VideoService's class with the user
 * and stream service classes. Later calls skip creation and return the stored instance. The
 * closing non-null cast expects creation to have left an entry under VideoService's class, and it
 * throws if none is there.
 */
package com.cydelix.meeting.channel

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

@Suppress("UNCHECKED_CAST")
internal val videoServiceInit: () -> VideoService = {
    val serviceManager = ServiceManager
    if (serviceManager.serviceMap[VideoService::class.java] == null) {
        // Branches match by Class equality, and VideoService equals none of the four listed
        // classes, so creation goes through ServiceFactory.createAndRegister with the service map.
        when (VideoService::class.java) {
            //  new 用户有关的section
            UserService::class.java,
            RoomUserService::class.java -> {
                // Builds one user service from the configured class, registers it under
                // UserService, and puts the same object under RoomUserService in the returned map.
                val userClass = serviceManager.userServiceClz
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
                ServiceFactory.createAndRegister(VideoService::class.java, "newInstance(...)", serviceManager.serviceMap, VideoService::class.java)
        }
    }
    serviceManager.serviceMap[VideoService::class.java] as VideoService
}
