package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * <pre>
 * desc   : 会议业务类懒加载初始化器
 * </pre>
 */
internal object MeetingServiceInitializer : () -> MeetingService {

    override fun invoke(): MeetingService {
        val manager = ServiceManager
        // Builds only when the key holds no entry, so every later call returns the stored
        // instance.
        if (manager.serviceMap[MeetingService::class.java] == null) {
            when {
                MeetingService::class.java == UserService::class.java || MeetingService::class.java == RoomUserService::class.java -> {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    // The user service is stored under UserService and again under
                    // RoomUserService.
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
                MeetingService::class.java == StreamService::class.java || MeetingService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    // The stream service is stored under StreamService and again under
                    // RoomStreamService.
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.createAndPut(MeetingService::class.java, "newInstance(...)", manager.serviceMap, MeetingService::class.java)
            }
        }
        // Throws if nothing was stored under MeetingService.
        return manager.serviceMap[MeetingService::class.java] as MeetingService
    }
}
