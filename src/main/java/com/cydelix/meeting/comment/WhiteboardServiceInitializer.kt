/*
 * Returns the WhiteboardService kept in ServiceManager.serviceMap, and builds it only when the
 * call finds no entry for that class. The object acts as a zero-argument function, so callers get
 * the service by invoking it. Construction is handed to ServiceFactory.createAndRegister, and the
 * return value is then read back from serviceMap.
 */
package com.cydelix.meeting.comment

import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * WhiteboardService的初始化逻辑
 */
object WhiteboardServiceInitializer : () -> WhiteboardService {
    override fun invoke(): WhiteboardService {
        // A present entry skips construction, so later invocations reuse the stored instance.
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            // The subject is the fixed WhiteboardService class, which is none of the user or
            // stream classes listed, so control reaches the else branch. That branch passes the
            // class twice, together with serviceMap, to createAndRegister.
            when (WhiteboardService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val service = UserServiceFactory.newUserService(
                        "ServiceManager",
                        "user clz: ${ServiceManager.userServiceClz}",
                        ServiceManager
                    ) as UserService
                    UserServiceRegistry
                        .registerUserService(
                            ServiceManager,
                            service,
                            UserService::class.java,
                            service
                        )[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.newStreamService(
                        "ServiceManager",
                        "stream clz: ${ServiceManager.streamServiceClz}",
                        ServiceManager
                    ) as StreamService
                    StreamServiceRegistry
                        .registerStreamService(
                            ServiceManager,
                            service,
                            StreamService::class.java,
                            service
                        )[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(
                    WhiteboardService::class.java,
                    "newInstance(...)",
                    ServiceManager.serviceMap,
                    WhiteboardService::class.java
                )
            }
        }
        // This read depends on an entry for WhiteboardService being present after the branch
        // above. An absent entry or one of another type makes this cast throw.
        return ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }
}
