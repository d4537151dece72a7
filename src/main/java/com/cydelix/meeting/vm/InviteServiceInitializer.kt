/*
 * Supplies the one InviteService held in ServiceManager.serviceMap, creating it on the first call
 * and returning the stored entry afterwards. The requested class is compared with the user-service
 * and stream-service classes to choose a creation path. A match uses the matching factory and
 * registry, and any other class goes to ServiceFactory.createAndRegister.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object InviteServiceInitializer : Function0<InviteService> {
    /**
     * Gives the same result as calling inviteServiceInstance directly.
     */
    override fun invoke(): InviteService {
        return inviteServiceInstance()
    }

    /**
     * Handed to both factories as their first argument.
     */
    val logTag = "ServiceManager"
    fun inviteServiceInstance(): InviteService {
        // Creation runs only while the map lacks this key, so repeated calls share one instance
        // instead of building new ones.
        return ServiceManager.let { serviceManager ->
            if (serviceManager.serviceMap[InviteService::class.java] == null) {
                if (InviteService::class.java == UserService::class.java || InviteService::class.java == RoomUserService::class.java) {
                    (UserServiceFactory.newUserService(
                        logTag,
                        "user clz: ${serviceManager.userServiceClz}",
                        serviceManager
                    ) as UserService).let { service ->
                        val map = UserServiceRegistry.registerUserService(
                            serviceManager,
                            service,
                            UserService::class.java,
                            service
                        )
                        // Also files the instance under RoomUserService in the map the registry
                        // returned, so both keys reach one object.
                        map.put(RoomUserService::class.java, service)
                    }
                } else if (InviteService::class.java == StreamService::class.java || InviteService::class.java == RoomStreamService::class.java) {
                    (StreamServiceFactory.newStreamService(
                        logTag,
                        "stream clz: ${serviceManager.streamServiceClz}",
                        serviceManager
                    ) as StreamService).let { service ->
                        val map = StreamServiceRegistry.registerStreamService(
                            serviceManager,
                            service,
                            StreamService::class.java,
                            service
                        )
                        map.put(RoomStreamService::class.java, service)
                    }
                } else {
                    // Its result is ignored, so the final lookup works only if this call has
                    // stored the new instance in serviceMap.
                    ServiceFactory.createAndRegister(
                        InviteService::class.java,
                        "newInstance(...)",
                        serviceManager.serviceMap,
                        InviteService::class.java
                    )
                }
            }
            // This non-null cast throws when the entry is missing or is not an InviteService.
            serviceManager.serviceMap[InviteService::class.java] as InviteService
        }
    }
}
