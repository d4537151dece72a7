/*
 * Gives a meeting screen's view model two live values: whether the local user is now host, and why
 * the meeting was quit. The meeting and user services are looked up lazily from ServiceManager's
 * shared service map, and are created and registered there when missing. The init block touches
 * both services, so they are resolved during construction, and this view model is then added as a
 * callback to each. onCleared removes those callbacks, and the two callbacks post their results to
 * the LiveData fields.
 */
package com.cydelix.user.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QuitReason

open class BaseUserViewModel : BaseViewModel(), UserServiceCallBack, MeetingServiceCallBack {

    // Looks up the meeting service, creating and registering services that are still missing.
    val mMeetingService: MeetingService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = MeetingService::class.java
        // Creation only happens when the shared map has no MeetingService entry yet, so every view
        // model after the first reuses the same instance.
        if (manager.serviceMap[MeetingService::class.java] == null) {
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                val clzName = manager.userServiceClz.toString()
                val userClazz = UserService::class.java
                val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $clzName", manager) as UserService
                UserServiceRegistry.register(manager, service, userClazz, service).put(RoomUserService::class.java, service)
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                val clzName = manager.streamServiceClz.toString()
                val streamClazz = StreamService::class.java
                val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $clzName", manager) as StreamService
                StreamServiceRegistry.register(manager, service, streamClazz, service).put(RoomStreamService::class.java, service)
            } else {
                // With clazz fixed to MeetingService, neither the user nor the stream comparison
                // matches, so the generic ServiceFactory path builds it and stores it in the
                // service map.
                ServiceFactory.newService(MeetingService::class.java, "newInstance(...)", manager.serviceMap, MeetingService::class.java)
            }
        }
        // The cast throws if the map still has no MeetingService entry after the creation step.
        manager.serviceMap[MeetingService::class.java] as MeetingService
    }

    // Looks up the user service, creating and registering services that are still missing.
    val mUserService: UserService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = UserService::class.java
        if (manager.serviceMap[UserService::class.java] == null) {
            // Here clazz is UserService, so this branch runs and builds the service through
            // UserServiceFactory, passing the manager's configured user service class in the
            // label.
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                val clzName = manager.userServiceClz.toString()
                val userClazz = UserService::class.java
                val service = UserServiceFactory.newUserService("ServiceManager", "user clz: $clzName", manager) as UserService
                // Besides registering under UserService, the same instance is also stored under
                // RoomUserService, so lookups by either key return one object.
                UserServiceRegistry.register(manager, service, userClazz, service).put(RoomUserService::class.java, service)
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                val clzName = manager.streamServiceClz.toString()
                val streamClazz = StreamService::class.java
                val service = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $clzName", manager) as StreamService
                StreamServiceRegistry.register(manager, service, streamClazz, service).put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.newService(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
            }
        }
        manager.serviceMap[UserService::class.java] as UserService
    }

    val selfHostResult = MutableLiveData<Boolean>()
    val quitResult = MutableLiveData<QuitReason>()

    init {
        // Reading the lazy properties here forces both services to be resolved before the
        // callbacks are added.
        mMeetingService.addMeetingCallback(this)
        mUserService.addUserCallback(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the callbacks that init added.
        mMeetingService.removeMeetingCallback(this)
        mUserService.removeUserCallback(this)
    }

    override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
        // postValue may be called from any thread, and observers receive only the latest value. A
        // null new host, or a host who is another user, posts false.
        selfHostResult.postValue(newHost?.isMySelf ?: false)
    }

    override fun onQuit(reason: QuitReason?) {
        // The reason is posted as received, so observers may get null.
        quitResult.postValue(reason)
    }
}
