/*
 * Returns the MeetingRecordService cached in ServiceManager's serviceMap, building it only when
 * the map has no entry for that class. The when compares MeetingRecordService's class with the
 * user and stream classes. A match builds the instance through the matching factory and registers
 * it under both the base and room keys. Otherwise ServiceFactory.createAndRegister creates the
 * instance and stores it in serviceMap. The value under MeetingRecordService's key is then cast
 * and returned.
 */
package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object MeetingRecordServiceLookup : () -> MeetingRecordService {
    override fun invoke(): MeetingRecordService {
        val manager = ServiceManager
        // A non-null entry means creation already happened, so nothing is rebuilt.
        if (manager.serviceMap[MeetingRecordService::class.java] == null) {
            // The subject never changes, so which branch runs is fixed for this lookup.
            when (MeetingRecordService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val userService = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    UserServiceRegistry.registerUserService(manager, userService, UserService::class.java, userService)
                            .also {
                                // Registers the room key for the same user service instance as the
                                // base key.
                                it[RoomUserService::class.java] = userService
                            }
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val streamService = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.registerStreamService(manager, streamService, StreamService::class.java, streamService)
                            .also {
                                it[RoomStreamService::class.java] = streamService
                            }
                }
                else -> ServiceFactory.createAndRegister(
                        MeetingRecordService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        MeetingRecordService::class.java
                )
            }
        }
        // The cast throws if no MeetingRecordService entry exists after the branch ran.
        return manager.serviceMap[MeetingRecordService::class.java] as MeetingRecordService
    }
}
