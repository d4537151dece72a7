/*
 * Reports whether sync mode is on by reading one config item from the meeting service. The service
 * is resolved from the shared ServiceManager map the first time isSyncModeOpen runs. That lookup,
 * plus creating the service if it is absent, happens at most once per view model. Later calls
 * reuse the cached instance.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.BaseViewModel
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

class SyncViewModel : BaseViewModel() {

    // Looks the service up, creating and registering it on first use
    private val meetingService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[MeetingService::class.java] == null) {
            // MeetingService is neither a user nor a stream type, so both class checks pass and
            // only the generic putNewInstance call below runs for it.
            if (MeetingService::class.java != UserService::class.java
                    && MeetingService::class.java != RoomUserService::class.java) {
                if (MeetingService::class.java != StreamService::class.java
                        && MeetingService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(MeetingService::class.java, "newInstance(...)", manager.serviceMap,
                            MeetingService::class.java)
                } else {
                    val createdStreamService = StreamServiceFactory.newStreamService("ServiceManager",
                            "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, createdStreamService, StreamService::class.java,
                            createdStreamService).put(RoomStreamService::class.java, createdStreamService)
                }
            } else {
                val createdUserService = UserServiceFactory.newUserService("ServiceManager",
                        "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, createdUserService, UserService::class.java,
                        createdUserService).put(RoomUserService::class.java, createdUserService)
            }
        }
        // The cast throws if the map still holds no entry after creation, so the lazy value is
        // never cached as null.
        manager.serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * True only when the item equals the exact string "1"; any other value, such as "0", "true" or
     * " 1", gives false.
     */
    fun isSyncModeOpen(): Boolean {
        return meetingService.getConfigDataItem(72) == "1"
    }

}
