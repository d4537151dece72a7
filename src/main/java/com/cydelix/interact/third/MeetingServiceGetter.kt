/*
 * Returns the meeting service through a lambda that looks it up in ServiceManager's service map
 * and creates it when it is missing. The requested class is compared with the user and stream
 * service classes to choose how it is created. The closing cast requires the map to hold an entry
 * afterwards.
 */
package com.cydelix.interact.third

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

// Creates the service on first use and caches it in ServiceManager's service map
internal val MeetingServiceGetter = {
    val manager = ServiceManager
    if (manager.serviceMap[MeetingService::class.java] == null) {
        if (MeetingService::class.java != UserService::class.java
            && MeetingService::class.java != RoomUserService::class.java
        ) {
            // StreamService and RoomStreamService share one instance, which is registered under
            // StreamService and then put again under RoomStreamService.
            if (MeetingService::class.java != StreamService::class.java
                && MeetingService::class.java != RoomStreamService::class.java
            ) {
                ServiceFactory.create(
                    MeetingService::class.java, "newInstance(...)", manager.serviceMap, MeetingService::class.java
                )
            } else {
                // The configured stream class is only turned into text for the message argument
                // passed to the factory.
                val clz = manager.streamServiceClz.toString()
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            // The user-service path works the same way as the stream path, using the configured
            // user class.
            val clz = manager.userServiceClz.toString()
            val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    manager.serviceMap[MeetingService::class.java] as MeetingService
}
