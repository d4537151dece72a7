/*
 * Stores a StreamService in the ServiceManager map under a given class key. It returns the map so
 * a caller can add the same instance under a second key in one expression. The short-named
 * functions pass their arguments unchanged to registerStreamService.
 */
package com.cydelix.beauty.viewmodel

import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService

object StreamServiceRegistry {
    /** Other names the callers use for [registerStreamService]. */
    fun register(manager: ServiceManager, newService: StreamService, clz: Class<out StreamService>, service: StreamService) = registerStreamService(manager, newService, clz, service)
    fun put(manager: ServiceManager, newService: StreamService, clz: Class<out StreamService>, service: StreamService) = registerStreamService(manager, newService, clz, service)
    fun putService(manager: ServiceManager, newService: StreamService, clz: Class<out StreamService>, service: StreamService) = registerStreamService(manager, newService, clz, service)

    /**
     * Writes service under clz, replacing any existing entry for that key. Returning the live map
     * lets the view models chain an assignment for RoomStreamService directly onto this call.
     */
    fun registerStreamService(manager: ServiceManager, newService: StreamService, clz: Class<out StreamService>, service: StreamService): HashMap<Class<*>, Any> {
        manager.serviceMap[clz] = service
        return manager.serviceMap
    }
}
