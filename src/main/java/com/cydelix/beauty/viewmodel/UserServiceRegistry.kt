/*
 * Stores a UserService in the ServiceManager map under a given class key. It returns the map so
 * the same instance can be added under a second key in one expression. The short-named functions
 * pass their arguments unchanged to registerUserService.
 */
package com.cydelix.beauty.viewmodel

import com.cydelix.service.ServiceManager
import com.cydelix.service.user.UserService

object UserServiceRegistry {
    /** Other names the callers use for [registerUserService]. */
    fun register(manager: ServiceManager, newService: UserService, clz: Class<out UserService>, service: UserService) = registerUserService(manager, newService, clz, service)
    fun put(manager: ServiceManager, newService: UserService, clz: Class<out UserService>, service: UserService) = registerUserService(manager, newService, clz, service)
    fun putService(manager: ServiceManager, newService: UserService, clz: Class<out UserService>, service: UserService) = registerUserService(manager, newService, clz, service)

    /**
     * Writes service under clz, replacing any existing entry. The returned map is the manager's
     * own, so a chained assignment such as the RoomUserService one in the view models lands in the
     * shared registry.
     */
    fun registerUserService(manager: ServiceManager, newService: UserService, clz: Class<out UserService>, service: UserService): HashMap<Class<*>, Any> {
        manager.serviceMap[clz] = service
        return manager.serviceMap
    }
}
