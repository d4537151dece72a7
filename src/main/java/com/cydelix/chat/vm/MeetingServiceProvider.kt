/*
 * Hands out the single MeetingService kept in ServiceManager's serviceMap, building it lazily.
 * Calling the object as a function checks the map under MeetingService's class and creates and
 * registers the service only if the key is absent. In both cases it then returns whatever the map
 * holds for that class, cast to MeetingService.
 */
package com.cydelix.chat.vm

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

object MeetingServiceProvider : () -> MeetingService {
    override operator fun invoke(): MeetingService {
        val clz: Class<*> = MeetingService::class.java
        return ServiceManager.run {
            // A later call finds the stored value here and skips creation, so each call after the
            // first returns that same stored entry.
            if (serviceMap[clz] == null) {
                if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                    val userClz = "${userServiceClz}"
                    val userService = UserServiceFactory
                        .newUserService("ServiceManager", "user clz: $userClz", this) as UserService
                    UserServiceRegistry
                        .registerUserService(this, userService, UserService::class.java, userService)
                        .put(RoomUserService::class.java, userService)
                } else if (clz == StreamService::class.java
                    || clz == RoomStreamService::class.java
                ) {
                    val streamClz = "${streamServiceClz}"
                    val streamService = StreamServiceFactory
                        .newStreamService("ServiceManager", "stream clz: $streamClz", this) as StreamService
                    StreamServiceRegistry
                        .registerStreamService(this, streamService, StreamService::class.java, streamService)
                        .put(RoomStreamService::class.java, streamService)
                } else {
                    // Reached because clz is MeetingService, which equals neither the user classes
                    // nor the stream classes checked above. The map entry for clz must exist once
                    // this returns, or the read below fails.
                    ServiceFactory.createAndRegister(clz, "newInstance(...)", serviceMap, clz)
                }
            }
            // The as cast throws on a null or wrongly typed entry. The labelled return makes the
            // looked-up value the result of run, and so of invoke.
            return@run serviceMap[clz] as MeetingService
        }
    }
}
