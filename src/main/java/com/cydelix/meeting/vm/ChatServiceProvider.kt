/*
 * Gives callers the single ChatService kept in ServiceManager.serviceMap, building it lazily when
 * the map has no entry for its class. Creation chooses among three routes by class: a user-service
 * factory and registry, a stream-service factory and registry, or the generic
 * ServiceFactory.createAndRegister, which is given the map and the class key. Every call ends with
 * the same map read, so the returned object is whatever is registered at that moment.
 */
package com.cydelix.meeting.vm

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ChatService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

object ChatServiceProvider : () -> ChatService {
    override fun invoke(): ChatService {
        val manager = ServiceManager
        val clazz: Class<*> = ChatService::class.java
        if (manager.serviceMap[ChatService::class.java] == null) {
            // clazz never changes inside this object, so the route chosen depends only on whether
            // ChatService is one of the four user or stream types.
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(ChatService::class.java, "newInstance(...)", manager.serviceMap, ChatService::class.java)
                } else {
                    // stream services are registered under both StreamService and RoomStreamService
                    val clzName = manager.streamServiceClz.toString()
                    val streamClass = StreamService::class.java
                    // The as cast throws ClassCastException if the factory yields anything other
                    // than a StreamService.
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, streamClass, service).put(RoomStreamService::class.java, service)
                }
            } else {
                // user services are registered under both UserService and RoomUserService
                val clzName = manager.userServiceClz.toString()
                val userClass = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
                UserServiceRegistry.register(manager, service, userClass, service).put(RoomUserService::class.java, service)
            }
        }
        // A missing entry here makes the cast of null throw rather than return null.
        return manager.serviceMap[ChatService::class.java] as ChatService
    }
}
