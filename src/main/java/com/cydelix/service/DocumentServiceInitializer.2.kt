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
 * <pre>
 * desc   : 文件共享业务类懒加载初始化器
 * </pre>
 */
internal object DocumentServiceInitializer : () -> DocumentService {

    override fun invoke(): DocumentService {
        val manager = ServiceManager
        // Created only on the first call that finds no entry; later calls read the stored
        // instance.
        if (manager.serviceMap[DocumentService::class.java] == null) {
            when {
                DocumentService::class.java == UserService::class.java || DocumentService::class.java == RoomUserService::class.java -> {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    // One user instance is put under UserService and RoomUserService.
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
                DocumentService::class.java == StreamService::class.java || DocumentService::class.java == RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    // One stream instance is put under StreamService and RoomStreamService.
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.createAndPut(DocumentService::class.java, "newInstance(...)", manager.serviceMap, DocumentService::class.java)
            }
        }
        // Throws if serviceMap still holds nothing for this key.
        return manager.serviceMap[DocumentService::class.java] as DocumentService
    }
}
