/*
 * Exposes a meeting's live-stream state to observers and starts, pauses, resumes and stops the
 * live. Services are fetched lazily through getService, which creates and registers them in
 * ServiceManager on first lookup. At construction the view model registers callbacks on the live
 * and user services. The live callbacks post mode, duration, status and starter changes into
 * LiveData, while host and joint-host changes can pause a live this user started. Starting or
 * resuming the live switches to the regular custom layout, pausing or stopping switches to the
 * warm one, and onCleared removes the callbacks.
 */
package com.cydelix.meeting.live

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ConfigService
import com.cydelix.service.CustomLayoutService
import com.cydelix.service.LiveService
import com.cydelix.service.PoolSyncService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack

/**
 * Looks up a service in [ServiceManager], creating and registering it on first use.
 * User and stream services are also registered under their room variants.
 */
private inline fun <reified T : Any> getService(): T {
    val manager = ServiceManager
    // A service is created only when the map has no entry for T, so later lookups return the same
    // registered instance.
    if (manager.serviceMap[T::class.java] == null) {
        // The user and room-user types share one instance registered under both keys, so either
        // lookup returns the same object; the stream and room-stream types are handled the same
        // way below.
        if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
            if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                ServiceFactory.putNewInstance(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
            } else {
                val clz = manager.streamServiceClz.toString()
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val clz = manager.userServiceClz.toString()
            val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    return manager.serviceMap[T::class.java] as T
}

class LiveViewModel : BaseViewModel() {
    companion object {
        const val TAG = "LiveService"
    }

    /**
     * 直播状态更新结果
     */
    val liveStatusResult = DefaultEventLiveData<Pair<Long, Long>?>()
    val liveModeResult = MutableLiveData<Int>()
    val liveDurationResult = MutableLiveData<Long?>(null)
    val liveStarterResult = MutableLiveData<Boolean?>(null)

    /**
     * host changed
     */
    val updateLiveStatusEvent = DefaultEventLiveData<Boolean?>()

    val beforeLiveStartEvent = DefaultEventLiveData<Boolean?>()


    /**
     * The lazy delegates first run inside init, which resolves and registers these services when
     * the view model is built.
     */
    private val liveService by lazy {
        getService<LiveService>()
    }

    private val poolSyncService by lazy {
        getService<PoolSyncService>()
    }

    private val userService by lazy {
        getService<UserService>()
    }

    private val customLayoutService by lazy {
        getService<CustomLayoutService>()
    }

    val currentLiveStatus: Long
        get() = liveService.getCurrentListStatus()
    val liveDuration: Long
        get() = liveService.getLiveDuration()
    val startLiveUserId: Long
        get() = liveService.getStartLiveUserId()
    val liveMode: Int
        get() = liveService.getLiveMode()
    val liveStartTime: Long
        get() = liveService.getLiveParam().liveStartTime

    /**
     * Uses the cached status without querying; for example, status 5 gives false.
     */
    fun isLiveEnable(): Boolean = getLiveStatus() in listOf(1L, 2L, 3L, 6L)

    /**
     * 当前开始直播的用户信息
     */
    val liveUser: GNetUser
        get() = userService.findUser(startLiveUserId)

    /**
     * The callbacks use postValue and postData rather than setting values directly, so they can be
     * delivered from a thread other than the main one.
     */
    private val liveServiceCallback = object : LiveService.LiveServiceCallback {
        override fun onLiveModeChanged(oldValue: Int, newValue: Int) {
            super.onLiveModeChanged(oldValue, newValue)
            liveModeResult.postValue(newValue)
        }

        override fun onLiveDurationChanged(oldValue: Long, newValue: Long) {
            super.onLiveDurationChanged(oldValue, newValue)
            liveDurationResult.postValue(newValue)
        }

        override fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {
            super.onLiveStatusChanged(oldStatus, newStatus)
            liveStatusResult.postData(Pair(oldStatus, newStatus))
        }

        override fun onStartLiveUserChanged(oldValue: Long, newValue: Long) {
            super.onStartLiveUserChanged(oldValue, newValue)
            // Posts true whatever the new id is, so observers must read startLiveUserId or
            // liveUser to learn who started the live.
            liveStarterResult.postValue(true)
        }

    }

    private val userServiceCallback = object : UserServiceCallBack {
        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            // Fires when this user either gains or loses host.
            if (newUser?.isMySelf == true || oldUser?.isMySelf == true) {
                updateLiveStatusEvent.setData(false)
            }
            // Only losing host can pause, and only when the live is enabled and this user started
            // it.
            if (oldUser?.isMySelf == true) {
                if (isLiveEnable()) {
                    if (isSelfLive) {
                        pauseLive()
                    }
                }
            }
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            // Changes to other users' joint host status are ignored. For this user, every change
            // emits true, but only losing joint host can pause the live.
            if (user.isMySelf) {
                updateLiveStatusEvent.setData(true)
                if (!isJointHost) {
                    LogUtil.i(TAG, "pause live for losing joint host")
                    if (isLiveEnable()) {
                        if (isSelfLive) {
                            pauseLive()
                        }
                    }
                }
            }
        }
    }

    /**
     * Property initializers run in declaration order, so both callback objects already exist when
     * they are registered here.
     */
    init {
        liveService.addLiveServiceCallback(liveServiceCallback)
        userService.addUserCallback(userServiceCallback)
        // A status of -1 is not posted; a query is sent instead.
        if (liveService.getCurrentListStatus() != -1L){
            LogUtil.i(TAG, "has live status, status: ${liveService.getLiveStatus()}, duration: ${liveService.getLiveDuration()}")
            liveDurationResult.postValue(liveService.getLiveDuration())
            // The old half of the pair is fixed at 0, so observers get (0, 2) when the service
            // holds status 2.
            liveStatusResult.postValue(EventData(Pair(0L,liveService.getLiveStatus())))
        }else{
            liveService.queryLiveStatus()
        }
    }

    /**
     * Checks the same status set as the no-argument overload, but against a status the caller
     * supplies.
     */
    fun isLiveEnable(liveStatus :Long): Boolean {
         return liveStatus in listOf(1L, 2L, 3L, 6L)
    }

    override fun onCleared() {
        liveService.removeLiveServiceCallback(liveServiceCallback)
        userService.removeUserCallback(userServiceCallback)
        super.onCleared()
    }

    /**
     * With queryStatus true, a query is sent but the value returned is whatever the service holds
     * right after that call.
     */
    fun getLiveStatus(queryStatus: Boolean = false): Long {
        if (queryStatus) {
            liveService.queryLiveStatus()
        }
        return liveService.getLiveStatus()
    }

    fun onBeforeStartLive() {
        beforeLiveStartEvent.setData(true)
    }

    /**
     * Also requires ConfigService to report this user as host, so a co-host's live still counts as
     * enabled but not as locally enabled.
     */
    val isLiveLocalEnable: Boolean
        get() = isLiveEnable() && (ConfigService.isHost())

    /** Function forms of isLiveLocalEnable and isSelfLive for callers that call them. */
    @JvmName("isLiveLocalEnableCall") fun isLiveLocalEnable(): Boolean = isLiveLocalEnable
    @JvmName("isSelfLiveCall") fun isSelfLive(): Boolean = isSelfLive

    fun isLivePaused(): Boolean {
        // Only the exact status 5 counts as paused.
        return liveService.getLiveStatus() == 5L
    }

    /**
     * 判断是不是自己开始的直播
     */
    val isSelfLive: Boolean
        get() = ConfigService.self?.userId == startLiveUserId

    fun startLive() {
        // liveCanChat is true only when meetingInfo is present and liveScreen equals 1, and false
        // when meetingInfo is null.
        val liveCanChat = ConfigService.meetingInfo?.run {
            liveScreen == 1
        } ?: false
        liveService.startLive(
            "",
            poolSyncService.generateDefaultMessage(liveCanChat)
        )
        // The layout switches only after startLive has been called.
        customLayoutService.switchRegularCustomLayout()
    }


    fun changeLiveUser(){
        liveService.changeLiveUser()
    }

    fun pauseLive() {
        liveService.pauseLive()
        // Pausing and stopping both fall back to the warm layout; resuming restores the regular
        // one.
        customLayoutService.switchWarmCustomLayout()
    }

    fun resumeLive() {
        liveService.resumeLive()
        customLayoutService.switchRegularCustomLayout()
    }

    fun stopLive() {
        liveService.stopLive()
        customLayoutService.switchWarmCustomLayout()
    }


    /**
     * This and checkSwitchCustomLayout pass their results straight from the custom layout service.
     */
    fun hasNextRegularCustomLayout(): Boolean {
        return customLayoutService.hasNextRegularCustomLayout()
    }

    fun checkSwitchCustomLayout(): Boolean {
        return customLayoutService.checkSwitchCustomLayout()
    }

}
