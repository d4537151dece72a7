/*
 * Returns the DesktopService kept in ServiceManager's serviceMap under its Class key, building one
 * only when that key maps to null. A when on the class picks the user-service, stream-service or
 * generic ServiceFactory path, and the closing lookup returns whatever that path stored.
 */
package com.cydelix.service.meeting

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

private object MeetingServiceDesktopService : () -> DesktopService {

    // Looks the service up in the ServiceManager, creating and registering it on first use
    override fun invoke(): DesktopService {
        // run makes ServiceManager the receiver, so serviceMap, the class fields and this all
        // refer to it.
        return ServiceManager.run {
            if (serviceMap[DesktopService::class.java] == null) {
                val serviceClass: Class<*> = DesktopService::class.java
                when (serviceClass) {
                    UserService::class.java, RoomUserService::class.java -> {
                        val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $userServiceClz", this) as UserService
                        // One instance is registered under UserService and also put under
                        // RoomUserService, so both keys yield the same object.
                        UserServiceRegistry.registerUserService(this, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    }
                    StreamService::class.java, RoomStreamService::class.java -> {
                        val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamServiceClz", this) as StreamService
                        StreamServiceRegistry.registerStreamService(this, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                    else -> {
                        ServiceFactory.newInstance(DesktopService::class.java, "newInstance(...)", serviceMap, DesktopService::class.java)
                    }
                }
            }
            // If creation left no entry under this key, casting null to the non-null type throws.
            serviceMap[DesktopService::class.java] as DesktopService
        }
    }
}
