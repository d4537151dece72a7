/*
 * Returns the DocumentService held in ServiceManager.serviceMap, and builds and registers one
 * first when the map has no entry under DocumentService's class. The lookup, the creation branch
 * and the final read all use the same class key, so later calls get the stored instance. The
 * creation branch is picked by comparing serviceClass with the classes listed in the when.
 */
package com.cydelix.document.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.DocumentService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

// Creates and registers the service on first access, then returns the registered instance
object DocumentServiceProvider: () -> DocumentService {
    override fun invoke(): DocumentService {
        val service = ServiceManager.serviceMap[DocumentService::class.java]
        if (service == null) {
            val serviceClass: Class<*> = DocumentService::class.java
            when (serviceClass) {
                // The user branch creates one user service from ServiceManager.userServiceClz and
                // registers that instance under both UserService and RoomUserService.
                UserService::class.java, RoomUserService::class.java -> {
                    val serviceArgument = ServiceManager
                    val clz = ServiceManager.userServiceClz
                    val userService = UserServiceFactory.newUserService("ServiceManager", "user clz: " + clz, serviceArgument) as UserService
                    UserServiceRegistry.registerUserService(serviceArgument, userService, UserService::class.java, userService)
                        .put(RoomUserService::class.java, userService)
                }
                // The stream branch follows the user branch but uses streamServiceClz, and it
                // registers one instance under StreamService and RoomStreamService.
                StreamService::class.java, RoomStreamService::class.java -> {
                    val serviceArgument = ServiceManager
                    val clz = ServiceManager.streamServiceClz
                    val streamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: " + clz, serviceArgument) as StreamService
                    StreamServiceRegistry.registerStreamService(serviceArgument, streamService, StreamService::class.java, streamService)
                        .put(RoomStreamService::class.java, streamService)
                }
                else -> {
                    // serviceMap is passed to registerAndCreate, and nothing is taken back from
                    // this call, so the return line depends on the map now holding the new
                    // instance.
                    ServiceFactory.registerAndCreate(DocumentService::class.java, "newInstance(...)", ServiceManager.serviceMap, DocumentService::class.java)
                }
            }
        }
        // The cast throws if the map still holds nothing under DocumentService's class, or holds
        // something that is not a DocumentService.
        return ServiceManager.serviceMap[DocumentService::class.java] as DocumentService
    }
}
