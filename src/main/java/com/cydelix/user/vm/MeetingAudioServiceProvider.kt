/*
 * Lazily provides MeetingAudioService through the shared ServiceManager.serviceMap cache. Each
 * invocation tests the map slot for the class and builds an instance only when the slot is null.
 * The user and stream branches create their instance with a dedicated factory and register it
 * under two keys. Every other type is handed to ServiceFactory together with the map. The return
 * value is then read from the map, not taken from the creation step.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object MeetingAudioServiceProvider : () -> MeetingAudioService {
    override fun invoke(): MeetingAudioService {
        // Whoever filled the slot first, this provider or other code, decides which instance every
        // later call gets.
        if (ServiceManager.serviceMap[MeetingAudioService::class.java] == null) {
            // Both comparisons use constant class literals, so the branch taken never changes
            // between calls.
            if (MeetingAudioService::class.java == UserService::class.java || MeetingAudioService::class.java == RoomUserService::class.java) {
                val clz = ServiceManager.userServiceClz
                // The first two string arguments are passed straight through; the second embeds
                // the class read just above, for example "user clz: " plus its string form.
                val userService = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $clz",
                    ServiceManager,
                ) as UserService
                UserServiceRegistry.registerUserService(ServiceManager, userService, UserService::class.java, userService)
                    .put(RoomUserService::class.java, userService)
            } else if (MeetingAudioService::class.java == StreamService::class.java || MeetingAudioService::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz
                val streamService = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                // The same stream instance ends up under StreamService and, through put on the
                // returned value, under RoomStreamService.
                StreamServiceRegistry.registerStreamService(ServiceManager, streamService, StreamService::class.java, streamService)
                    .put(RoomStreamService::class.java, streamService)
            } else {
                // The class is given both as the type to create and as the key that the return
                // below reads.
                ServiceFactory.newInstance(
                    MeetingAudioService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    MeetingAudioService::class.java
                )
            }
        }
        // When no entry exists, the cast of null to MeetingAudioService throws.
        return ServiceManager.serviceMap[MeetingAudioService::class.java] as MeetingAudioService
    }
}
