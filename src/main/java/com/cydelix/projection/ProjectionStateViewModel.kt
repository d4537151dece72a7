/*
 * Relays meeting, desktop-share and user events from the SDK services to a screen, through a
 * LiveData of network state and a single callback. The three services come from ServiceManager via
 * obtainService, which creates them there on first use. The view model subscribes to all three in
 * init and unsubscribes in onCleared. Network state flows out as true when the meeting becomes
 * ready and false on disconnect. Errors, a stopped desktop share or a departing host are reported
 * as onBoxQuit, and a meeting quit tears down the global services before onReleased fires.
 */
package com.cydelix.projection

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.VoiceInspire
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus

class ProjectionStateViewModel : BaseViewModel(),
        MeetingServiceCallBack,
        UserServiceCallBack,
        DesktopService.DesktopServiceCallBack {

    /**
     * Only one listener is held, and registerBackToFront or a direct assignment replaces any
     * earlier one; every use goes through a safe call, so events that arrive while it is null are
     * dropped.
     */
    var callBack: ProjectionStateCallback? = null

    companion object {
        private const val TAG = "InProjectionViewModel"
    }

    private val meetingService: MeetingService by lazy {
        obtainService<MeetingService>()
    }

    private val desktopService: DesktopService by lazy {
        obtainService<DesktopService>()
    }

    private val userService: UserService by lazy {
        obtainService<UserService>()
    }

    /**
     * It is written with postValue, so the callbacks may fire on any thread; true means the
     * meeting became ready, and false means the connection dropped.
     */
    val netLiveData : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * This block must stay below the service properties, because Kotlin runs initializers in
     * textual order and the lazy delegates have to exist before init touches them; it also forces
     * all three lookups at construction.
     */
    init {
        meetingService.addMeetingCallback(this@ProjectionStateViewModel)
        desktopService.addDesktopCallback(this@ProjectionStateViewModel)
        userService.addUserCallback(this@ProjectionStateViewModel)
    }

    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        // A not-ready notice posts nothing; only STATUS_DISCONNECTED posts false.
        if (meetingReady) {
            netLiveData.postValue(true)
        }
    }

    override fun onBeforeQuit() {
        super.onBeforeQuit()
        LogUtil.w(TAG, "meeting onBeforeQuit")
        ConfigService.setSelfEndMeeting(true)
    }

    /**
     * Releases the voice, config, service-manager and SDK singletons and clears the conference
     * flag before telling the listener, so the services are already gone by the time onReleased
     * runs.
     */
    override fun onQuit(reason: QuitReason?) {
        super.onQuit(reason)
        LogUtil.w(TAG, "meeting onQuit")
        VoiceInspire.release()
        ConfigService.release()
        ServiceManager.release()
        TangService.getInstance().release()
        TangInterface.isConferenceCreated = false
        callBack?.onReleased()
    }

    override fun onCleared() {
        super.onCleared()
        // Mirrors the three registrations in init; the lazy properties return the same instances
        // that were registered.
        meetingService.removeMeetingCallback(this@ProjectionStateViewModel)
        desktopService.removeDesktopCallback(this@ProjectionStateViewModel)
        userService.removeUserCallback(this@ProjectionStateViewModel)
    }

    override fun onDesktopShareStopped(uGroupID: Long) {
        super.onDesktopShareStopped(uGroupID)
        LogUtil.w(TAG, "meeting onDesktopShareStopped")
        callBack?.onBoxQuit()
    }

    override fun onStatusChanged(status: MeetingStatus) {
        // Only the two error statuses end the session via onBoxQuit, and only a disconnect updates
        // netLiveData; the other listed statuses just log, and unlisted ones are ignored.
        when (status) {
            MeetingStatus.STATUS_DISCONNECTED -> {
                LogUtil.w(TAG, "meeting statusChanged:DisConnect")
                netLiveData.postValue(false)
            }
            MeetingStatus.STATUS_CONNECTED -> {
                LogUtil.w(TAG, "meeting statusChanged:Connected")
            }
            MeetingStatus.STATUS_STARTED -> {
                LogUtil.w(TAG, "meeting statusChanged:Started")
            }
            MeetingStatus.STATUS_STOPED -> {
                LogUtil.w(TAG, "meeting statusChanged:Stoped")
            }
            MeetingStatus.STATUS_CONNECTING -> {
                LogUtil.w(TAG, "meeting statusChanged:Connecting")
            }
            MeetingStatus.STATUS_USER_ERROR -> {
                callBack?.onBoxQuit()
                LogUtil.w(TAG, "meeting statusChanged:UserError")
            }
            MeetingStatus.STATUS_MEETING_ERROR -> {
                callBack?.onBoxQuit()
                LogUtil.w(TAG, "meeting statusChanged:MeetingError")
            }
            else -> {
            }
        }
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        super.onUsersRemoved(userList)
        // 主持人退出
        val isHost = userList.any { it.hasHostRole() }
        // One callback per removal batch: removing three users, one of them a host, gives a single
        // onBoxQuit call.
        if (isHost) {
            callBack?.onBoxQuit()
        }
    }

    fun registerBackToFront(callBack: ProjectionStateCallback){
        this.callBack = callBack
    }
}

// Looks the service up in ServiceManager, creating and registering it on first use.
private inline fun <reified T : Any> obtainService(): T {
    val manager = ServiceManager
    // Creation happens only when there is no entry for this exact class key.
    if (manager.serviceMap[T::class.java] == null) {
        // User and stream services are shared: the created instance is also put under the room
        // key, so a later request for either type returns the same object.
        if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
            val service = UserServiceFactory.create("ServiceManager", "user clz: " + manager.userServiceClz.toString(), manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
        } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
            val service = StreamServiceFactory.create("ServiceManager", "stream clz: " + manager.streamServiceClz.toString(), manager) as StreamService
            StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
        } else {
            // Any other type is built by ServiceFactory into serviceMap under its own class key.
            ServiceFactory.create(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
        }
    }
    // Reads the entry back from serviceMap, whether it already existed or was just created, and
    // casts it to T.
    return manager.serviceMap[T::class.java] as T
}
