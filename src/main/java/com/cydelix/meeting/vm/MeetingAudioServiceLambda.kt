/*
 * Returns the MeetingAudioService held in ServiceManager.serviceMap, creating and registering it
 * first when the map has no entry for that class. The map is keyed by the class object, and the
 * result is always read back from that same map after any registration. Callers therefore share
 * whichever instance the map holds. It is a Function0 singleton, so it can be handed to any code
 * that takes a supplier with no arguments.
 */
package com.cydelix.meeting.vm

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
import kotlin.jvm.functions.Function0

/**
 * 从 ServiceManager 获取 MeetingAudioService，未注册时先创建并注册
 */
internal object MeetingAudioServiceLambda:Function0<MeetingAudioService> {
    override fun invoke(): MeetingAudioService {
        // Creation runs only when the lookup gives null; an entry that is already there is
        // returned unchanged.
        if (ServiceManager.serviceMap[MeetingAudioService::class.java] == null) {
            if (MeetingAudioService::class.java == UserService::class.java || MeetingAudioService::class.java == RoomUserService::class.java) {
                val service2: UserService = UserServiceFactory.newUserService("ServiceManager", "user clz: " + ServiceManager.userServiceClz, ServiceManager) as UserService
                UserServiceRegistry.registerUserService(ServiceManager, service2, UserService::class.java, service2)[RoomUserService::class.java] = service2
            } else if (MeetingAudioService::class.java == StreamService::class.java || MeetingAudioService::class.java == RoomStreamService::class.java) {
                val service3: StreamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: " + ServiceManager.streamServiceClz, ServiceManager) as StreamService
                StreamServiceRegistry.registerStreamService(ServiceManager, service3, StreamService::class.java, service3)[RoomStreamService::class.java] = service3
            } else {
                // ServiceFactory builds the service and inserts it into serviceMap under
                // MeetingAudioService::class.java.
                ServiceFactory.createAndRegister(MeetingAudioService::class.java, "newInstance(...)", ServiceManager.serviceMap, MeetingAudioService::class.java)
            }
        }
        // The non-null cast throws if the map still has no entry under this key after the creation
        // step.
        return ServiceManager.serviceMap[MeetingAudioService::class.java] as MeetingAudioService

    }
}
