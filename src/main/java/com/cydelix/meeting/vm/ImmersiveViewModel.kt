/*
 * Bridges meeting, user and plugin service callbacks to the immersive-mode UI of a meeting screen.
 * On creation it registers with the three services and checks whether immersive mode is on,
 * starting the plugin install when the plugin is missing; onCleared removes the same
 * registrations. Plugin download events go to two LiveData fields, and a loading toast shows
 * percentages through showDialog and updateDialog. The isNeedTransparentBg flag carries the own
 * user's transparent-background request across callbacks, so it can be applied once the plugin
 * finishes and cleared when immersive mode stops.
 */
package com.cydelix.meeting.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.alert.FakeToast
import com.sellelor.common.alert.GnetAlertToast
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.HeadSetData
import com.cydelix.components.QsToast
import com.cydelix.config.MeetingImmersiveConfig
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.BeautyService
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginDownloadState
import com.cydelix.service.PluginService
import com.cydelix.service.PluginType
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R

class ImmersiveViewModel : BaseViewModel(), UserServiceCallBack, MeetingServiceCallBack, PluginService.PluginServiceCallBack {
    /**
     * The loading toast currently shown, if any; showDialog replaces it and dismissDialog cancels
     * it.
     */
    private var fakeToast: FakeToast? = null

    /**
     * Set when the own user asks for a transparent background, even if the plugin is not yet
     * available, so the SUCCESS download event can still apply it later.
     */
    private var isNeedTransparentBg = false

    private val meetingService by serviceLazy<MeetingService>()
    private val userService by serviceLazy<UserService>()
    private val pluginService by serviceLazy<PluginService>()
    private val beautyService by serviceLazy<BeautyService>()

    /**
     * START, SUCCESS and FAIL of the immersive plugin go here; LOADING percentages go to
     * pluginProgressLiveData instead.
     */
    val pluginStateLiveData = MutableLiveData<PluginDownloadState>()
    val pluginProgressLiveData = MutableLiveData<Int>()

    init {
        meetingService?.addMeetingCallback(this)
        userService?.addUserCallback(this)
        pluginService.addPluginServiceCallbackList(this)

        checkImmersiveMode()
    }

    /** Lazily looks up [T] in [ServiceManager], creating and registering it on first use. */
    private inline fun <reified T : Any> serviceLazy(): Lazy<T> = lazy {
        val manager = ServiceManager
        // Only the requested key is checked, so an instance stored earlier under either paired key
        // is reused rather than created again.
        if (manager.serviceMap[T::class.java] == null) {
            // User and stream services are each registered under two keys with one shared
            // instance, so lookups through either interface reach the same object.
            if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[T::class.java] = T::class.java.newInstance()
            }
        }
        // After the branches above, the map holds an entry for T, so this cast returns the stored
        // instance.
        manager.serviceMap[T::class.java] as T
    }

    /**
     * Runs at init, when the meeting becomes ready and when immersive mode opens; the downloading
     * check stops repeated calls from starting a second install.
     */
    private fun checkImmersiveMode() {
        ConfigService.onImmersiveConfigChanged(meetingService?.getConfigDataItem(136L))
        if (ConfigService.isImmersiveMode()) {
            if (!beautyService.checkAvailable()) {
                if (!beautyService.isImmersiveDownloading()) {
                    beautyService.installImmersivePlugin()
                }
            }
        }
    }

    /**
     * Does nothing unless immersive mode is on; otherwise it writes a config with status 0 and no
     * operator, stores it and broadcasts it.
     */
    private fun stopImmersiveMode() {
        if (!ConfigService.isImmersiveMode()) {
            return
        }

        LogUtil.i("ImmersiveViewModel", "stopImmersiveMode")

        val config = MeetingImmersiveConfig().apply {
            status = 0
            operator = null
        }
        val json = Gson().toJson(config)

        meetingService?.setConfigDataItem(136L, json)
        meetingService?.onImmersiveModeChange(json)

        // The second config item is reset to "0" only when the live status is outside these four
        // values and the item is not already "0", so no redundant sync is sent.
        if (!listOf(1L, 2L, 3L, 6L).contains(meetingService?.liveStatus)) {
            if (meetingService?.getConfigDataItem(72L) != "0") {
                meetingService?.setConfigDataItem(72L, "0")
                meetingService?.onSyncStatusChange("0")
            }
        }
    }

    fun dismissDialog() {
        fakeToast?.cancel()
    }

    /**
     * Removes exactly the three registrations made in init, so the services stop calling back into
     * a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        meetingService?.removeMeetingCallback(this)
        userService?.removeUserCallback(this)
        pluginService.removePluginServiceCallbackList(this)
    }

    override fun onImmersiveStatusChanged(isOpen: Boolean) {
        if (isOpen) {
            QsToast.show(
                MeetingControlViewModel.context,
                context.getString(R.string.gnet_immersive_start).replaceHostRoleNameIfNeeded()
            )
            checkImmersiveMode()
        } else {
            QsToast.show(MeetingControlViewModel.context, context.getString(R.string.gnet_immersive_stop))
            // Closing only undoes transparency when it was requested: the own "transparent"
            // attribute is set to "0" for others, and the local effect is turned off only if the
            // plugin is available.
            if (isNeedTransparentBg) {
                isNeedTransparentBg = false
                userService?.let {
                    it.updateUserAttribute(it.selfId, "transparent", "0")
                }
                if (beautyService.checkAvailable()) {
                    beautyService.enableTransparentBg(false)
                }
            }
        }
    }

    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        if (meetingReady) {// 会议已准备就绪
            checkImmersiveMode()
        }
    }

    /**
     * postValue lets this callback run off the main thread; observers get the value on the main
     * thread, and quick successive posts may be merged so only the latest progress arrives.
     */
    override fun onPluginDownloadStateUpdated(
        plugin: PluginType,
        state: PluginDownloadState,
        progress: Int
    ) {
        when (plugin) {
            PluginType.IMMERSIVE -> {
                when (state) {
                    PluginDownloadState.START -> {
                        pluginStateLiveData.postValue(state)
                    }
                    PluginDownloadState.LOADING -> {
                        pluginProgressLiveData.postValue(progress)
                    }
                    PluginDownloadState.SUCCESS -> {
                        pluginStateLiveData.postValue(state)
                        // Applies a transparent-background request that came in before the plugin
                        // was installed.
                        if (isNeedTransparentBg) {
                            beautyService.enableTransparentBg(true)
                        }
                    }
                    PluginDownloadState.FAIL -> {
                        pluginStateLiveData.postValue(state)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    override fun onUserPropertiesChanged(user: GNetUser) {
        super.onUserPropertiesChanged(user)
        // Reacts only to transparency changes of the own user; the flag is updated whether or not
        // the plugin is available yet.
        if (user.propertyChangeType == GNetUser.PropertyChangeType.chgTransparent) {
            if (user.isMySelf) {
                if (user.transparent) {
                    isNeedTransparentBg = true
                    if (beautyService.checkAvailable()) {
                        beautyService.enableTransparentBg(true)
                    }
                } else {
                    isNeedTransparentBg = false
                    if (beautyService.checkAvailable()) {
                        beautyService.enableTransparentBg(false)
                    }
                }
            }
        }
    }

    /**
     * Handles only the first removed user who matches the current operator, because the return
     * inside let exits the whole method.
     */
    override fun onUsersRemoved(userList: List<GNetUser>) {
        super.onUsersRemoved(userList)
        if (!ConfigService.isImmersiveMode()) {
            return
        }
        if (userList.isNotEmpty()) {
            for (user in userList) {
                ConfigService.immersiveConfig?.let { immersiveConfig ->
                    val operator = immersiveConfig.operator
                    if (operator != null && user.userId == operator) {
                        // The operator left: stop immersive mode if this user is the last online user with customStr.i == 1
                        val nextOperatorId = userService?.getOnLineUsers()?.sortedBy { it.userId }
                            ?.lastOrNull { it.customStr?.i == 1 }?.userId
                        // Example: online users with the flag have ids 3 and 8; after sorting, 8
                        // is last, so only the client whose selfId is 8 stops immersive mode, and
                        // the others leave it alone.
                        if (nextOperatorId == userService?.selfId) {
                            stopImmersiveMode()
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Cancels any earlier toast first so only one is tracked; it starts at "0%" and is 100dp wide,
     * converted to pixels.
     */
    fun showDialog(context: Context) {
        val maxWidth = DensityUtils.dp2px(context, 100f)
        fakeToast?.cancel()
        fakeToast = GnetAlertToast.showLoading(
            context,
            Companion.context.getString(R.string.gnet_immersive_download, "0%"),
            width = maxWidth
        )
    }

    /**
     * Replaces the toast text with the given percentage, e.g. 42 gives "42%"; does nothing if
     * showDialog has not run.
     */
    fun updateDialog(progress: Int) {
        fakeToast?.updateMessage(context.getString(R.string.gnet_immersive_download, "$progress%"))
    }

    companion object {
        /**
         * Application context, usable for strings and toasts without an Activity.
         */
        val context: Context
            get() = TangSdkApp.appContext
    }
}
