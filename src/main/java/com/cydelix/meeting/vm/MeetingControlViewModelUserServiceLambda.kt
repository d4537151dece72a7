/*
 * Supplies the meeting control view model with the shared UserService from ServiceManager. It
 * creates the service on the first call and returns the registered instance on every call.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Creates and registers the service on first use, then returns the registered instance.
internal object MeetingControlViewModelUserServiceLambda : () -> UserService {

    override fun invoke(): UserService {
        val manager = ServiceManager
        if (manager.serviceMap[UserService::class.java] == null) {
            // UserService is compared with itself here, so the first condition is true and this
            // type takes the user-service branch.
            if (UserService::class.java == UserService::class.java || UserService::class.java == RoomUserService::class.java) {
                // The factory receives ServiceManager and a label built from
                // manager.userServiceClz. Casting its result to UserService throws
                // ClassCastException if the factory returns some other type.
                val service = UserServiceFactory.newUserService("ServiceManager", "user clz: " + manager.userServiceClz, manager) as UserService
                // The same instance is also put under the RoomUserService key on the value that
                // register returns, so both keys refer to one object.
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            } else if (UserService::class.java == StreamService::class.java || UserService::class.java == RoomStreamService::class.java) {
                val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: " + manager.streamServiceClz, manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.createAndRegister(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
            }
        }
        // If the map still has no UserService entry, a NullPointerException is thrown rather than
        // null being returned.
        val service = manager.serviceMap[UserService::class.java]
            ?: throw NullPointerException("null cannot be cast to non-null type com.cydelix.service.user.UserService")
        return service as UserService
    }
}
