package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Creates the UserService inside ServiceManager when it is not registered yet, then returns it.
 */
internal object UserServiceProvider : Function0<UserService> {

    override fun invoke(): UserService {
        with(ServiceManager) {
            fun <T : Any> whenOf(clz: Class<T>) {
                when (clz) {

                    /**
                     * user related service:
                     */
                    UserService::class.java, RoomUserService::class.java -> {
                        // The cast throws ClassCastException if the factory returns something that
                        // is not a UserService.
                        val t = UserServiceFactory.newUserService("ServiceManager", "user clz: $userServiceClz", this) as UserService
                        // One instance is stored under both keys, so lookups by UserService and by
                        // RoomUserService return the same object.
                        UserServiceRegistry.registerUserService(this, t, UserService::class.java, t).put(RoomUserService::class.java, t)
                    }

                    /**
                     * stream related service:
                     */
                    StreamService::class.java, RoomStreamService::class.java -> {
                        val t = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamServiceClz", this) as StreamService
                        // also registered as RoomStreamService
                        StreamServiceRegistry.registerStreamService(this, t, StreamService::class.java, t).put(RoomStreamService::class.java, t)
                    }

                    /**
                     * default service
                     */
                    else -> ServiceFactory.createAndRegister(clz, "newInstance(...)", serviceMap, clz)
                }
            }

            // Creation runs only when no UserService is present yet, so repeated calls return the
            // instance already in serviceMap.
            if (serviceMap[UserService::class.java] == null) {
                whenOf(UserService::class.java)
            }
            // A null entry here makes the cast throw, so the branch above must have put a
            // UserService under this key.
            return serviceMap[UserService::class.java] as UserService
        }
    }


}
