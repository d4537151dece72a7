/*
 * Supplies the JoinService from ServiceManager's service map and creates one on first access. The
 * requested class is checked against the user and stream service classes. For those, a service is
 * built from the manager's configured class and registered under both its plain and room
 * interfaces. Any other class goes through the generic factory into the map. The final lookup
 * casts the map entry to JoinService, so a missing entry fails there.
 */
package com.cydelix.ready.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.JoinService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

internal object JoinServiceProvider : () -> JoinService {
  override fun invoke(): JoinService {
    val manager = ServiceManager
    // serviceClass picks which factory branch below creates the instance.
    val serviceClass: Class<*> = JoinService::class.java
    // Lazily create and register the service on first access
    if (manager.serviceMap[JoinService::class.java] == null) {
      if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
        if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
          // The generic factory is given the service map as its destination, so the final lookup
          // reads the instance it stores.
          ServiceFactory.createAndPut(JoinService::class.java, "newInstance(...)", manager.serviceMap, JoinService::class.java)
        } else {
          val clzName = manager.streamServiceClz.toString()
          val streamClass = StreamService::class.java
          val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
          // The same stream service instance is also put under RoomStreamService on the object
          // that register returns.
          StreamServiceRegistry.register(manager, service, streamClass, service).put(RoomStreamService::class.java, service)
        }
      } else {
        val clzName = manager.userServiceClz.toString()
        val userClass = UserService::class.java
        val service = UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
        // Likewise, the user service instance is put under RoomUserService after it is registered
        // under UserService.
        UserServiceRegistry.register(manager, service, userClass, service).put(RoomUserService::class.java, service)
      }
    }
    // Casting a null entry to the non-null JoinService type throws, so this line fails if no
    // branch above stored the service.
    return manager.serviceMap[JoinService::class.java] as JoinService
  }
}
