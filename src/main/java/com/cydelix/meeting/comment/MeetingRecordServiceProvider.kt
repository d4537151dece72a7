/*
 * Provides the MeetingRecordService held in ServiceManager.serviceMap, building it only when the
 * map has no entry for that class. It returns the stored instance on every later call. If the
 * class equals a user or stream service type, the matching factory creates it and the registry
 * stores it, with an extra entry under the room variant. Otherwise ServiceFactory creates and
 * registers it into the same map. The result is always read back from the map.
 */
package com.cydelix.meeting.comment

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

object MeetingRecordServiceProvider : () -> MeetingRecordService {

    override fun invoke(): MeetingRecordService {
        // An existing entry skips all creation work, so the provider returns one shared instance.
        if (ServiceManager.serviceMap[MeetingRecordService::class.java] == null) {
            if (MeetingRecordService::class.java == UserService::class.java || MeetingRecordService::class.java == RoomUserService::class.java) {
                // The class name is used only inside the descriptive text handed to the factory.
                val clz = ServiceManager.userServiceClz.toString()
                val baseCls =
                    UserService::class.java
                val service = UserServiceFactory.newUserService(
                    "ServiceManager",
                    "user clz: $clz",
                    ServiceManager
                ) as UserService
                // After registering under UserService, the returned value gets the same service
                // under RoomUserService.
                UserServiceRegistry.registerUserService(
                    ServiceManager,
                    service,
                    baseCls,
                    service
                )[RoomUserService::class.java] = service
            } else if (MeetingRecordService::class.java == StreamService::class.java || MeetingRecordService::class.java == RoomStreamService::class.java) {
                val clz = ServiceManager.streamServiceClz.toString()
                val baseCls =
                    StreamService::class.java
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clz",
                    ServiceManager
                ) as StreamService
                // Mirrors the user branch: the stream service ends up under both StreamService and
                // RoomStreamService.
                StreamServiceRegistry.registerStreamService(
                    ServiceManager,
                    service,
                    baseCls,
                    service
                )[RoomStreamService::class.java] = service
            } else {
                // Generic path for any class outside the user and stream types. It is handed the
                // class and serviceMap so the created instance lands under that key.
                ServiceFactory.createAndRegister(
                    MeetingRecordService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    MeetingRecordService::class.java
                )
            }
        }
        // The cast fails with an exception if registration left no MeetingRecordService entry or
        // stored an incompatible object.
        return ServiceManager.serviceMap[MeetingRecordService::class.java] as MeetingRecordService
    }
}
