/*
 * Returns the WhiteboardService kept in ServiceManager.serviceMap and creates it only when that
 * map has no entry yet. As an object that implements () -> WhiteboardService, it can be passed
 * wherever a function that supplies the service is expected. On first use, a when on the
 * WhiteboardService class chooses how to build the service. The user and stream branches build
 * through their factories and register under two keys. The else branch delegates to
 * ServiceFactory.createAndRegister. Later calls skip creation and return the stored instance.
 */
package com.cydelix.meeting.record

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object WhiteboardServiceInitializer : () -> WhiteboardService {
    override fun invoke(): WhiteboardService {
        // Creation is skipped whenever an entry already exists, so repeated calls return the same
        // registered instance.
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            // The subject is the fixed WhiteboardService class object, and each branch compares it
            // by equality with the classes it lists.
            when (WhiteboardService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val userService = UserServiceFactory.newUserService(
                        "ServiceManager",
                        "user clz: ${ServiceManager.userServiceClz}",
                        ServiceManager
                    ) as UserService
                    // The user service is registered for both the user and the room user key
                    UserServiceRegistry.registerUserService(
                        ServiceManager,
                        userService,
                        UserService::class.java,
                        userService
                    ).put(RoomUserService::class.java, userService)
                }

                StreamService::class.java, RoomStreamService::class.java -> {
                    val streamService = StreamServiceFactory.newStreamService(
                        "ServiceManager",
                        "stream clz: ${ServiceManager.streamServiceClz}",
                        ServiceManager
                    ) as StreamService
                    // The stream service is registered for both the stream and the room stream key
                    StreamServiceRegistry.registerStreamService(
                        ServiceManager,
                        streamService,
                        StreamService::class.java,
                        streamService
                    ).put(RoomStreamService::class.java, streamService)
                }

                else -> {
                    // Builds the service for the WhiteboardService key and puts it into serviceMap
                    // under the same key that is read back below.
                    ServiceFactory.createAndRegister(
                        WhiteboardService::class.java,
                        "newInstance(...)",
                        ServiceManager.serviceMap,
                        WhiteboardService::class.java
                    )
                }
            }
        }
        // The cast throws if serviceMap still has no WhiteboardService entry after the creation
        // step.
        return (ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService)
    }
}
