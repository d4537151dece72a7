/*
 * Manages the meeting's floating windows: a general float view, a voice-call float view and a
 * stop-share float shown during desktop sharing. It fetches its FloatViewService and
 * DesktopShareService lazily from ServiceManager's map, creating and registering them on first
 * use. The constructor registers an app-state listener and a service callback, so service events
 * can show or hide the stop-share float. Click callbacks are handed to the service when a view is
 * shown; they forward to the optional handler and then change share or float state. After
 * release() the callbacks that check the released flag do nothing.
 */
package com.cydelix.meeting.float_

import android.content.Context
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.components.QsToast
import com.cydelix.sdk.TangInterface
import com.cydelix.service.DesktopShareService
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

/**
 * The handler is optional; every call on it uses a safe call, so a null handler only skips
 * forwarding.
 */
class FloatWindowManager(private var floatWindowClickHandler: IFloatWindowCallback? = null) {

    companion object {

        private const val TAG = "FloatWindow"

        /**
         * Shared instance, set by getInstance and cleared by release() when it is the same object.
         */
        var instance: FloatWindowManager? = null

        // Returns the shared instance, creating it with the given handler on first use
        fun getInstance(floatWindowClickHandler: IFloatWindowCallback): FloatWindowManager {
            // The handler argument is used only when the instance is created; later calls return
            // the existing manager and ignore it.
            if (instance == null) {
                instance = FloatWindowManager(floatWindowClickHandler)
            }
            LogUtil.i(TAG, "current instance: $instance")
            return instance!!
        }
    }

    /**
     * Resolved on first access, which the init block triggers, so building the manager also
     * creates or fetches the service.
     */
    private val floatViewService: FloatViewService by lazy {
        val manager = ServiceManager
        // Create and register the service on first access
        if (manager.serviceMap[FloatViewService::class.java] == null) {
            // The branch depends on whether the requested class is one of the user or stream
            // service types; those go to their own factories and registries, which store the same
            // object under both the base and Room keys.
            if (FloatViewService::class.java != UserService::class.java
                && FloatViewService::class.java != RoomUserService::class.java
            ) {
                if (FloatViewService::class.java != StreamService::class.java
                    && FloatViewService::class.java != RoomStreamService::class.java
                ) {
                    ServiceFactory.create(
                        FloatViewService::class.java, "newInstance(...)", manager.serviceMap,
                        FloatViewService::class.java
                    )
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
        // The cast assumes that one of the branches above, or an earlier registration, stored an
        // entry under this key.
        manager.serviceMap[FloatViewService::class.java] as FloatViewService
    }

    /**
     * Follows the same lookup and registration steps as floatViewService, keyed by
     * DesktopShareService; it is first resolved only when the share-audio button is clicked.
     */
    private val desktopShareService: DesktopShareService  by lazy {
        val manager = ServiceManager
        // Create and register the service on first access
        if (manager.serviceMap[DesktopShareService::class.java] == null) {
            if (DesktopShareService::class.java != UserService::class.java
                && DesktopShareService::class.java != RoomUserService::class.java
            ) {
                if (DesktopShareService::class.java != StreamService::class.java
                    && DesktopShareService::class.java != RoomStreamService::class.java
                ) {
                    ServiceFactory.create(
                        DesktopShareService::class.java, "newInstance(...)", manager.serviceMap,
                        DesktopShareService::class.java
                    )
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
        manager.serviceMap[DesktopShareService::class.java] as DesktopShareService
    }

    /**
     * Set once by release(); the service callbacks check it so that events arriving later do not
     * touch the views.
     */
    private var released = false

    private val activityStateListener = object : IAppStateListener {
        override fun onFront() {
            LogUtil.i(TAG, "App is onFront, $this")
        }

        override fun onBack() {
        }
    }

    /**
     * Registered on the service in init; it links service events back to this manager.
     */
    private val floatServiceCallback = object : FloatViewService.FloatServiceCallback {
        override fun onRobShare(isRob: Boolean) {
            // Only a share takeover (isRob true) hides the stop-share float, and only while this
            // manager is live.
            if (isRob && !released) {
                floatViewService.hideStopShareFloatView()
            }
        }

        override fun onHideStopShareFloatView() {

        }

        override fun onSelfDesktopShareStatusChanged(running: Boolean) {
            // Only a transition to running shows the float; a stop event is ignored here.
            if (running && !released) {
                showDesktopShareFloat()
            }
        }

        override fun release() {
            // The guard keeps a repeated service release from logging and unregistering a second
            // time.
            if (!released) this@FloatWindowManager.release()
        }
    }

    init {
        AppStateCallback.registerListener(activityStateListener)
        floatViewService.addFloatServiceCallback(floatServiceCallback)
    }

    /**
     * Builds a new callback object on each call, so every shown float view gets its own.
     */
    private fun defaultFloatWindowCallback() = object : IFloatWindowCallback {
        override fun onWaitingRoom(isInWaitingRoom: Boolean) {
            // A false value is neither forwarded nor acted on.
            if (isInWaitingRoom) {
                floatWindowClickHandler?.onWaitingRoom(isInWaitingRoom)
                putBackIntoWaitingRoom()
            }
        }

        override fun viewClick(context: Context?) {
            LogUtil.i(TAG, "setMinimizeStatus: RESUMING")
            floatWindowClickHandler?.viewClick(context)
            // Forwards the click first, then hides the float view.
            floatViewService.hideFloatView()
        }
    }

    /**
     * 退出到等候室
     */
    private fun putBackIntoWaitingRoom() {
        // Does nothing unless the meeting is minimized; otherwise it stops sharing and hides both
        // kinds of float view.
        if (TangInterface.isMinimized()) {
            LogUtil.i(TAG, "stop share resume to waitingRoom")
            floatViewService.stopShare()
            floatViewService.hideFloatView()
            floatViewService.hideStopShareFloatView()
        }
    }

    fun release() {
        LogUtil.i(TAG, "release instance: $this")
        released = true
        AppStateCallback.unRegisterListener(activityStateListener)
        floatViewService.hideStopShareFloatView()
        // Identity check so that releasing an old manager does not clear a newer shared instance.
        if (instance === this) instance = null
    }

    fun showDesktopShareFloat() {
        // Uses the application context rather than an activity.
        floatViewService.showShareStopView(TangSdkApp.appContext, object : IFloatWindowCallback {

            override fun onWaitingRoom(isInWaitingRoom: Boolean) {
                if (isInWaitingRoom) {
                    floatWindowClickHandler?.onWaitingRoom(isInWaitingRoom)
                    putBackIntoWaitingRoom()
                }
            }

            override fun onShareAudioClicked(): Boolean {
                // Read before the connection check so that a disconnected click can report the
                // current state unchanged.
                val isSharingSysSound = desktopShareService.isSystemSoundSharing()
                // While disconnected, a click only shows a reconnect tip; for example, if system
                // sound is being shared it returns true and stays on.
                if (floatViewService.isMeetingDisconnected) {
                    QsToast.show(
                        TangSdkApp.appContext,
                        TangSdkApp.appContext.getString(AppResources.string.gnet_meeting_reconnect_click_tip)
                    )
                    return isSharingSysSound
                }
                // When connected the click toggles: sharing stops the system sound, otherwise it
                // starts, and the value returned by that call is passed back to the service.
                return if (desktopShareService.isSystemSoundSharing()) {
                    desktopShareService.stopShareSystemSound()
                } else {
                    desktopShareService.startShareSystemSound()
                }
            }

            override fun viewClick(context: Context?) {
                // Like the audio button, a click while disconnected only shows the tip and leaves
                // sharing running.
                if (floatViewService.isMeetingDisconnected) {
                    QsToast.show(
                        TangSdkApp.appContext,
                        TangSdkApp.appContext.getString(AppResources.string.gnet_meeting_reconnect_click_tip)
                    )
                    return
                }
                LogUtil.i(TAG, "stop share resume to meetting")
                // Stops the desktop share first, then removes the stop-share float.
                floatViewService.stopShareDesktop()
                LogUtil.i(TAG, "setMinimizeStatus: RESUMING")
                floatViewService.hideStopShareFloatView()
            }
        })
    }

    fun showFloatView() {
        // Shows the general float view with a fresh default callback.
        floatViewService.showFloatView(TangSdkApp.appContext, defaultFloatWindowCallback())
    }

    fun showVoiceCallFloatView(meetingStartTime: Long) {
        // Same as showFloatView, but also passes the meeting start time to the service.
        floatViewService.showVoiceCallFloatView(TangSdkApp.appContext, defaultFloatWindowCallback(), meetingStartTime)
    }
}
