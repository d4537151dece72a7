/*
 * Exposes the local user's role, room id and meeting-quit state to the UI as LiveData. On
 * construction it gets the user and meeting services from ServiceManager, creating them if they
 * are absent, and subscribes itself as a callback to both. onCleared unsubscribes, so the services
 * stop calling this object once its owner is gone. Events about other users are ignored, and only
 * events for the local user change state.
 */
package com.cydelix.chat.vm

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

class ChatLiveViewModel : BaseViewModel(), UserServiceCallBack, MeetingServiceCallBack {

    companion object {
        private const val TAG = "ChatLiveViewModel"
    }

    // Looks the service up in the ServiceManager, creating and registering it on first use.
    private val mUserService by lazy {
        val manager = ServiceManager
        val serviceClass: Class<*> = UserService::class.java
        // Creation runs only when the map has no UserService entry; otherwise the stored instance
        // is reused.
        if (manager.serviceMap[UserService::class.java] == null) {
            // Because serviceClass is UserService here, this condition is false, so the else
            // branch with the user factory is the one taken.
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
                } else {
                    val clzName = manager.streamServiceClz.toString()
                    val streamClass = StreamService::class.java
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, streamClass, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val clzName = manager.userServiceClz.toString()
                val userClass = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
                // One instance is registered under both UserService and RoomUserService, so a
                // lookup by either key returns the same object.
                UserServiceRegistry.register(manager, service, userClass, service).put(RoomUserService::class.java, service)
            }
        }
        // The cast throws if registration left no UserService entry or stored another type.
        manager.serviceMap[UserService::class.java] as UserService
    }

    // Looks the service up in the ServiceManager, creating and registering it on first use.
    private val mMeetingService by lazy {
        val manager = ServiceManager
        val serviceClass: Class<*> = MeetingService::class.java
        if (manager.serviceMap[MeetingService::class.java] == null) {
            // MeetingService matches neither the user nor the stream classes, so both checks pass
            // and the generic ServiceFactory path creates and registers it.
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(MeetingService::class.java, "newInstance(...)", manager.serviceMap, MeetingService::class.java)
                } else {
                    val clzName = manager.streamServiceClz.toString()
                    val streamClass = StreamService::class.java
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, streamClass, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val clzName = manager.userServiceClz.toString()
                val userClass = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
                UserServiceRegistry.register(manager, service, userClass, service).put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * Role code of the local user: "" until a power change arrives, then "1", "2", "3" or "" as
     * mapped in onUserPowerChanged.
     */
    val roleLiveData = MutableLiveData("")
    val quitLiveData = MutableLiveData(false)
    /**
     * Stays null until the first room-id change reported for the local user.
     */
    val roomIdLiveData = MutableLiveData<Long?>(null)

    /**
     * Reading both lazy properties here forces their creation before subscribing, and from this
     * point service events reach this object.
     */
    init {
        mUserService.addUserCallback(this)
        mMeetingService.addMeetingCallback(this)
    }

    /**
     * Must mirror init; otherwise the services keep a reference to this cleared view model and go
     * on calling it.
     */
    override fun onCleared() {
        mUserService.removeUserCallback(this)
        mMeetingService.removeMeetingCallback(this)
    }

    override fun onQuit(quitReason: QuitReason?) {
        super.onQuit(quitReason)
        // postValue lets this callback arrive off the main thread, and observers see true once the
        // main thread handles the post.
        quitLiveData.postValue(true)
    }


    override fun onUserCurrentRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId: Long) {
        if (user.isMySelf) {
            // Assigning value directly is only allowed on the main thread in LiveData, so this
            // callback must be delivered there.
            roomIdLiveData.value = newRoomId
        }
    }

    override fun onUserCustomStrChanged(user: GNetUser, oldCustomStr: GNetUser.CustomStr?) {
        super.onUserCustomStrChanged(user, oldCustomStr)
    }

    override fun onUserPowerChanged(user: GNetUser, oldValue: String, operatorId: Long) {
        if (user.isMySelf) {
            // The checks run in order, so a user who is both master and guest reports "1". A user
            // matching none reports "", which clears any earlier role.
            if (user.isRoleMaster) {
                roleLiveData.postValue("1")
            } else if (user.isGuest) {
                roleLiveData.postValue("2")
            } else if (user.isJointHost) {
                roleLiveData.postValue("3") //副持
            } else {
                roleLiveData.postValue("")
            }
        }
    }

}
