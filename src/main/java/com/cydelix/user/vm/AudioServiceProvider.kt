/*
 * Lazily creates the AudioService instance and caches it in ServiceManager.serviceMap under its
 * class. Each call checks that map first and builds an instance only when the slot is empty. It
 * then reads the result back from the map, so repeated calls share one object. The user and stream
 * branches also store the new instance under a second Room key.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.AudioService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * As an object implementing a function type, the provider is used by invoking it like a function,
 * and every caller goes through the same singleton.
 */
internal object AudioServiceProvider : () -> AudioService {
    override fun invoke(): AudioService {
        // 获取 AudioService 的单例
        if (ServiceManager.serviceMap[AudioService::class.java] == null) {
            // Both sides are fixed class literals, so which branch runs depends only on class
            // identity and never on runtime state.
            if (AudioService::class.java == UserService::class.java || AudioService::class.java == RoomUserService::class.java) {
                val clz = ServiceManager.userServiceClz
                val userService = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $clz",
                    ServiceManager,
                ) as UserService
                // The value returned by the registry call also gets the same instance under
                // RoomUserService, so both keys resolve to one object.
                UserServiceRegistry.registerUserService(ServiceManager, userService, UserService::class.java, userService)
                    .put(RoomUserService::class.java, userService)
            } else if (AudioService::class.java == StreamService::class.java || AudioService::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz
                val streamService = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                StreamServiceRegistry.registerStreamService(ServiceManager, streamService, StreamService::class.java, streamService)
                    .put(RoomStreamService::class.java, streamService)
            } else {
                ServiceFactory.newInstance(
                    AudioService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    AudioService::class.java
                )
            }
        }
        // If the map still has no entry here, casting null to the non-null AudioService type
        // throws instead of returning null.
        return ServiceManager.serviceMap[AudioService::class.java] as AudioService
    }
}
