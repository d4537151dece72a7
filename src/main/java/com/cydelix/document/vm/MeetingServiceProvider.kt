/*
 * Returns the MeetingService held in ServiceManager.serviceMap, and creates and registers it first
 * when no entry exists under MeetingService's class. It takes the same steps as
 * DocumentServiceProvider and differs only in the class key and the final cast. serviceClass is
 * fixed before the when, so the branch taken depends only on comparing MeetingService's class with
 * the listed classes.
 */
package com.cydelix.document.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Creates and registers the service on first access, then returns the registered instance
object MeetingServiceProvider : () -> MeetingService {
    override fun invoke(): MeetingService {
        // A null entry triggers creation, while an existing entry skips straight to the final
        // lookup.
        var existing = ServiceManager.serviceMap.get(MeetingService::class.java)
        if (existing == null) {
            val serviceClass: Class<*> = MeetingService::class.java
            when (serviceClass) {
                // Builds a user service from userServiceClz and registers that single instance
                // under both the UserService and RoomUserService keys.
                UserService::class.java, RoomUserService::class.java -> {
                    val serviceArgument = ServiceManager
                    val clz = ServiceManager.userServiceClz
                    val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: $clz", serviceArgument) as UserService
                    UserServiceRegistry.registerUserService(
                        serviceArgument,
                        userService,
                        UserService::class.java,
                        userService
                    ).put(RoomUserService::class.java, userService)
                }
                // Streams follow the same pattern: one instance is built from streamServiceClz and
                // registered under StreamService and RoomStreamService.
                StreamService::class.java, RoomStreamService::class.java -> {
                    val serviceArgument = ServiceManager
                    val clz = ServiceManager.streamServiceClz
                    val streamService = StreamServiceFactory.newStreamService(
                        "ServiceManager",
                        "stream clz: $clz",
                        serviceArgument
                    ) as StreamService
                    StreamServiceRegistry.registerStreamService(
                        serviceArgument, streamService, StreamService::class.java, streamService
                    ).put(RoomStreamService::class.java, streamService)
                }
                else -> {
                    // Hands serviceMap to registerAndCreate with MeetingService's class as both
                    // key and type, and nothing is returned here, so the map must hold the result
                    // afterwards.
                    ServiceFactory.registerAndCreate(
                        MeetingService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        MeetingService::class.java
                    )
                }
            }
        }
        // Reads the map again, and the cast throws if the entry is still missing or is not a
        // MeetingService.
        return ServiceManager.serviceMap.get(MeetingService::class.java) as MeetingService
    }
}
