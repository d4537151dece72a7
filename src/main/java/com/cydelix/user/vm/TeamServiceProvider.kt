/*
 * Hands back the TeamService kept in ServiceManager's serviceMap, keyed by TeamService's class
 * object, and creates it only when the lookup returns null. Creation picks a path by matching that
 * class against the user and stream service classes. Otherwise it calls
 * ServiceFactory.createAndRegister with the shared map, and the result is always read back from
 * the map afterwards.
 */
package com.cydelix.user.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.team.TeamService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Looks the service up in ServiceManager, creating and registering it on first access.
internal object TeamServiceProvider : () -> TeamService {
    override fun invoke(): TeamService {
        val manager = ServiceManager
        if (manager.serviceMap[TeamService::class.java] == null) {
            // Branches match on equality of Class objects, so only an exact match on one of the
            // four listed classes avoids the else path.
            when (TeamService::class.java) {
                UserService::class.java, RoomUserService::class.java -> {
                    val clz = manager.userServiceClz
                    val service = UserServiceFactory.newUserService("ServiceManager", "user clz: ${clz.toString()}", manager) as UserService
                    UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val clz = manager.streamServiceClz
                    // streamServiceClz is read here only to build the text passed to the stream
                    // factory.
                    val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${clz.toString()}", manager) as StreamService
                    StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
                else -> ServiceFactory.createAndRegister(TeamService::class.java, "newInstance(...)", manager.serviceMap, TeamService::class.java)
            }
        }
        // Throws when the map still holds null for this key or holds an object of another type.
        return manager.serviceMap[TeamService::class.java] as TeamService
    }
}
