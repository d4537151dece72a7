/*
 * Gives callers the VideoService held in ServiceManager's serviceMap, keyed by VideoService's
 * class, and builds it only when that lookup returns null. The when checks the class against
 * UserService, RoomUserService, StreamService and RoomStreamService to route creation through the
 * matching factory and registry. Any other class goes through ServiceFactory.createAndRegister,
 * and the method then returns what the map holds.
 */
package com.cydelix.user.vm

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

// Looks the service up in ServiceManager, creating and registering it on first access.
internal object VideoServiceProvider : () -> VideoService {
    override fun invoke(): VideoService {
        val manager = ServiceManager
        // Nothing is created when an entry already exists, so repeated calls return the stored
        // instance.
        if (manager.serviceMap[VideoService::class.java] == null) {
            when (VideoService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = manager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: ${clz.toString()}", manager) as UserService
                    UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = manager.streamServiceClz
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${clz.toString()}", manager) as StreamService
                    // The result of the stream registration is indexed with RoomStreamService's
                    // class, and that slot is given the same stream service instance.
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(VideoService::class.java, "newInstance(...)", manager.serviceMap, VideoService::class.java)
            }
        }
        // Throws if the entry is null, or is not a VideoService, after the creation step.
        return manager.serviceMap[VideoService::class.java] as VideoService
    }
}
