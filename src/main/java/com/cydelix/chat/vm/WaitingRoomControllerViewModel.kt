/*
 * Backs a screen for choosing the waiting room's default host. Construction resolves the
 * waiting-room and meeting services from the shared ServiceManager and registers this object as a
 * listener on both; onCleared removes both registrations. Service callbacks push their results
 * into three LiveData fields for observers. The host list is read from the waiting-room service
 * when initControllerList is called and again whenever onControllerIsInMeeting fires. After a
 * reconnect, the view model asks the service to re-check the host.
 */
package com.cydelix.chat.vm

import androidx.lifecycle.MutableLiveData

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.QuitReason

/**
 *   @desc : 设置候场默认主持人
 */
class WaitingRoomControllerViewModel : BaseViewModel(), WaitingRoomServiceListener,
    WaitingRoomChatService.ChatServiceCallBack, MeetingServiceCallBack {
    /**
     * Resolved lazily but first touched in init. The instance is looked up in
     * ServiceManager.serviceMap by its class, and a new one is created only when that key is
     * empty, so view models share one registered service.
     */
    private val waitingRoomService by lazy {
        val manager = ServiceManager
        // Create and register the service on first use
        if (manager.serviceMap[WaitingRoomService::class.java] == null) {
            // The branch is picked by comparing class literals. User and stream service types have
            // their own factories, and each registers one instance under both its plain and its
            // room key. Any other type goes through the generic ServiceFactory.
            if (WaitingRoomService::class.java != UserService::class.java
                && WaitingRoomService::class.java != RoomUserService::class.java
            ) {
                if (WaitingRoomService::class.java != StreamService::class.java
                    && WaitingRoomService::class.java != RoomStreamService::class.java
                ) {
                    ServiceFactory.create(
                        WaitingRoomService::class.java, "newInstance(...)", manager.serviceMap,
                        WaitingRoomService::class.java
                    )
                } else {
                    // The stream service is built from the class held in manager.streamServiceClz,
                    // not from the requested type.
                    val clzName = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: $clzName", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                // The user service is built from manager.userServiceClz and stored under both
                // UserService and RoomUserService.
                val clzName = manager.userServiceClz.toString()
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: $clzName", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // Reads the entry back from the shared map and casts it to the requested type.
        manager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
    }
    /**
     * Uses the same lookup-or-create steps as waitingRoomService, keyed by MeetingService.
     */
    private val meetingService by lazy {
        val manager = ServiceManager
        // Create and register the service on first use
        if (manager.serviceMap[MeetingService::class.java] == null) {
            if (MeetingService::class.java != UserService::class.java
                && MeetingService::class.java != RoomUserService::class.java
            ) {
                if (MeetingService::class.java != StreamService::class.java
                    && MeetingService::class.java != RoomStreamService::class.java
                ) {
                    ServiceFactory.create(
                        MeetingService::class.java, "newInstance(...)", manager.serviceMap,
                        MeetingService::class.java
                    )
                } else {
                    val clzName = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: $clzName", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val clzName = manager.userServiceClz.toString()
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: $clzName", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * Holds the host candidates. It is refreshed by initControllerList and
     * onControllerIsInMeeting.
     */
    var userListData = MutableLiveData<List<GNetUser>>()
    /**
     * Starts as true until the service reports otherwise through onSelfStatusInWaitingRoom.
     */
    var inWaitingRoom = MutableLiveData(true)
    /**
     * Holds the text form of the quit reason. It is null when the reason is null.
     */
    var quitResult = MutableLiveData<String>()

    /**
     * Both lazy services are created here, so building this view model can create and register
     * them.
     */
    init {
        waitingRoomService.addWaitingRoomServiceListener(this)
        meetingService.addMeetingCallback(this)
    }

    fun initControllerList() {
        // postValue lets this be called off the main thread, and observers get the value later on
        // the main thread.
        userListData.postValue(waitingRoomService.controllerList)
    }

    fun getDefaultController() = waitingRoomService.getDefaultController()

    fun setDefaultController(user: GNetUser) {
        waitingRoomService.setDefaultController(user)
    }

    /**
     * Undoes both registrations made in init, so the services do not keep calling this view model
     * after it is cleared.
     */
    override fun onCleared() {
        waitingRoomService.removeWaitingRoomServiceListener(this)
        meetingService.removeMeetingCallback(this)
        super.onCleared()
    }

    override fun onControllerIsInMeeting(isIn: Boolean) {
        // Ignores isIn and re-reads the whole host list from the service.
        userListData.postValue(waitingRoomService.controllerList)
    }

    override fun onQuit(quitResult: QuitReason?) {
        this.quitResult.postValue(quitResult?.toString())
    }

    override fun onReConnected() {
        // A reconnect can leave the host's in-meeting state stale, so the service is asked to
        // check it again.
        waitingRoomService.checkControllerIsInMeeting()
    }

    override fun onSelfStatusInWaitingRoom(isInWaitingRoom: Boolean) {
        inWaitingRoom.postValue(isInWaitingRoom)
    }
}
