/*
 * Exposes live-recording state to the UI as LiveData and forwards start and status requests to the
 * app's services. The services are fetched from the shared ServiceManager through obtainService,
 * which creates and caches each one on first use. A callback registered at construction copies the
 * recording flag, start time and duration from LiveRecordService into the LiveData fields. The
 * callback is removed in onCleared, so the service stops updating the view model once it is
 * cleared.
 */
package com.cydelix.meeting.record

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.LiveService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

/**
 * Looks up a service in [ServiceManager], creating and registering it on first use.
 * User and stream services are created from the classes configured in the manager.
 */
private inline fun <reified T : Any> obtainService(): T {
    val manager = ServiceManager
    // Creation runs only when the map has no entry for the requested class, so later calls return
    // the cached instance.
    if (manager.serviceMap[T::class.java] == null) {
        // UserService and RoomUserService requests both take the user branch, and the one instance
        // is stored under both keys; asking for RoomUserService first also fills UserService.
        if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
            if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                // Any other type is built by the generic factory and stored under its own class.
                ServiceFactory.createAndRegister(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
            } else {
                val clzName = manager.streamServiceClz.toString()
                val streamClass = StreamService::class.java
                val service = StreamServiceFactory.newStreamService(
                    "ServiceManager",
                    "stream clz: $clzName",
                    manager
                ) as StreamService
                // As in the user branch, the stream instance is registered under StreamService and
                // also put under RoomStreamService.
                StreamServiceRegistry.register(manager, service, streamClass, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val clzName = manager.userServiceClz.toString()
            val userClass = UserService::class.java
            val service = UserServiceFactory.newUserService(
                "ServiceManager",
                "user clz: $clzName",
                manager
            ) as UserService
            UserServiceRegistry.register(manager, service, userClass, service)
                .put(RoomUserService::class.java, service)
        }
    }
    // The unchecked cast relies on the branch above having stored an instance of T under T's own
    // key.
    return manager.serviceMap[T::class.java] as T
}

class LiveRecordViewModel : BaseViewModel() {
    /**
     * Each service is obtained on first access, not when the view model is built.
     */
    private val liveService: LiveService by lazy {
        obtainService<LiveService>()
    }
    private val liveRecordService: LiveRecordService by lazy {
        obtainService<LiveRecordService>()
    }
    private val meetingRecordService: MeetingRecordService by lazy {
        obtainService<MeetingRecordService>()
    }

    var isLiveRecordingState = MutableLiveData(false)

    /**
     * Reads false while the LiveData holds null.
     */
    val isLiveRecording: Boolean
        get() = isLiveRecordingState.value ?: false

    var liveRecordStartTimeState = MutableLiveData(0L)
    var liveRecordDurationState = MutableLiveData(0L)

    val liveRecordDuration: Long
        get() = liveRecordDurationState.value ?: 0L

    private val liveRecordServiceCallback = object : LiveRecordService.LiveRecordServiceCallback {
        override fun onLiveRecordDurationChanged(liveRecordDuration: Long) {
            // postValue lets the service call this from any thread; observers get the value later
            // on the main thread, and quick successive posts may deliver only the latest.
            liveRecordDurationState.postValue(liveRecordDuration)
        }

        override fun onLiveRecordStartTimeChanged(liveRecordStartTime: Long) {
            liveRecordStartTimeState.postValue(liveRecordStartTime)
        }

        override fun onLiveRecordingChanged(isRecording: Boolean) {
            // Assigning value directly is allowed by LiveData only on the main thread, and
            // observers see the change at once.
            isLiveRecordingState.value = isRecording
        }
    }

    init {
        // Registering here forces the lazy liveRecordService to be obtained while the view model
        // is being constructed.
        liveRecordService.addCallBack(liveRecordServiceCallback)
    }

    override fun onCleared() {
        super.onCleared()
        liveRecordService.removeCallback(liveRecordServiceCallback)
    }

    fun getLiveStatus() {
        liveService.getLiveStatus()
    }

    fun startLiveRecord() {
        liveRecordService.startLiveRecord()
    }

    fun isSmartSummaryOn(): Boolean {
        return meetingRecordService?.isSmartSummaryOn() ?: false
    }
}
