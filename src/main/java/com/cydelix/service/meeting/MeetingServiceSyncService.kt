/*
 * Returns the SyncService stored in ServiceManager's serviceMap under its Class key, constructing
 * it only on a null lookup. The class decides between the user-service factory, the stream-service
 * factory and the generic ServiceFactory, after which serviceMap is read again and cast to
 * SyncService.
 */
package com.cydelix.service.meeting

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.SyncService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

private object MeetingServiceSyncService : () -> SyncService {

    // Looks the service up in the ServiceManager, creating and registering it on first use
    override fun invoke(): SyncService {
        // Inside run, serviceMap, streamServiceClz, userServiceClz and this belong to
        // ServiceManager.
        return ServiceManager.run {
            if (serviceMap[SyncService::class.java] == null) {
                val serviceClass: Class<*> = SyncService::class.java
                when (serviceClass) {
                    UserService::class.java, RoomUserService::class.java -> {
                        val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $userServiceClz", this) as UserService
                        UserServiceRegistry.registerUserService(this, service, UserService::class.java, service)
                            .put(RoomUserService::class.java, service)
                    }
                    StreamService::class.java, RoomStreamService::class.java -> {
                        val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamServiceClz", this) as StreamService
                        // The stream service is registered under StreamService and then also put
                        // under RoomStreamService, so one instance answers both keys.
                        StreamServiceRegistry.registerStreamService(this, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                    else -> {
                        // The generic path receives serviceMap and the class key; the lookup after
                        // it depends on an entry appearing under that key.
                        ServiceFactory.newInstance(SyncService::class.java, "newInstance(...)", serviceMap, SyncService::class.java)
                    }
                }
            }
            serviceMap[SyncService::class.java] as SyncService
        }
    }
}
