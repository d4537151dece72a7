/*
 * Drives switching between the user's own live channel and the parent live channel for a meeting
 * screen. obtainService builds and caches the services this view model uses, and paired user and
 * stream service keys share one instance. The view model registers callbacks with the channel and
 * desktop services in init and removes them in onCleared; channel-change notices become toasts and
 * LiveData updates. Switching to the parent channel depends on a role check and either a
 * parent-live status query or a record check. If the user is sharing their desktop, the switch
 * waits for the share-stopped notice.
 */
package com.cydelix.meeting.channel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources
import java.util.Timer
import kotlinx.coroutines.launch

/**
 * 从 ServiceManager 获取服务，尚未创建时先创建并注册
 */
private inline fun <reified T : Any> obtainService(): T {
    val manager = ServiceManager
    // A service is created only when the map has no entry for T, and later calls return the cached
    // object. User and stream services are built from the configured classes and stored under both
    // the base and the room key, so asking for either key returns the same instance. Any other
    // type is built by reflection through its no-argument constructor.
    if (manager.serviceMap[T::class.java] == null) {
        if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
            LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
            // The !! throws if no user service class has been set before the first request for
            // either user key.
            val service = manager.userServiceClz!!.newInstance() as UserService
            manager.serviceMap[UserService::class.java] = service
            manager.serviceMap[RoomUserService::class.java] = service
        } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
            LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
            val service = manager.streamServiceClz!!.newInstance() as StreamService
            manager.serviceMap[StreamService::class.java] = service
            manager.serviceMap[RoomStreamService::class.java] = service
        } else {
            manager.serviceMap[T::class.java] = T::class.java.newInstance()
        }
    }
    return manager.serviceMap[T::class.java] as T
}

/**
 * 双流模式的直播服务
 */
class LiveChannelViewModel : BaseViewModel() {

    companion object {
        const val TAG = "LiveChannel"
    }

    /**
     * The service is resolved on first use. init touches liveChannelService and desktopService, so
     * both exist once the view model is constructed, while meetingService is resolved only when
     * isLiveEnable is called.
     */
    private val liveChannelService by lazy {
        obtainService<LiveChannelService>()
    }

    private val desktopService by lazy {
        obtainService<DesktopService>()
    }

    private val meetingService by lazy {
        obtainService<MeetingService>()
    }

    private var timer: Timer? = null

    val showTipLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts at CHANNEL_MY; init moves it to CHANNEL_PARENT when the service is already in the
     * parent channel.
     */
    val liveChannelLiveData: MutableLiveData<Int> = MutableLiveData(LiveChannelService.CHANNEL_MY)
    /**
     * Notices from the channel service become toasts and LiveData posts; postValue allows them to
     * arrive from any thread.
     */
    private val liveChannelServiceCallback = object : LiveChannelService.LiveChannelServiceCallback {
        override fun onChannelChangedToMy() {
            showToast(AppResources.string.gnet_live_channel_changed_to_my)
            liveChannelLiveData.postValue(LiveChannelService.CHANNEL_MY)
        }

        override fun onChannelChangedToParent() {
            showToast(AppResources.string.gnet_live_channel_changed_to_parent)
            liveChannelLiveData.postValue(LiveChannelService.CHANNEL_PARENT)
        }

        override fun onParentLiveStopped() {
            showToast(AppResources.string.gnet_live_channel_parent_live_ended)
        }

        override fun onShowTip() {
            showTipLiveData.postValue(true)
        }
    }
    /**
     * -1 means no own desktop share is tracked. Together with waitingToChangeChannelCallback, this
     * marks a pending parent-channel switch that runs once the matching share stops.
     */
    private var myDesktopStreamId = -1L
    private var waitingToChangeChannelCallback: (() -> Unit)? = null
    private val desktopServiceCallBack = object : DesktopService.DesktopServiceCallBack {
        /**
         * @param uResult 共享结果
         * @param uOperatorID userID标识共享端
         * @param uGroupID streamID号码
         * @param type 共享类型：1：桌面共享
         */
        override fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long, type: Long) {
            // Only desktop shares of type 1 started by the current user are tracked; when self is
            // null the operator id never matches.
            if (type == 1.toLong() && uOperatorID == ConfigService.getSelf()?.userId) {
                myDesktopStreamId = uGroupID
            }
        }

        override fun onDesktopShareStopped(uGroupID: Long) {
            // A stop for another stream, or a stop with no pending switch, is ignored. The id is
            // reset and the callback cleared, so one stop triggers the switch at most once.
            if (myDesktopStreamId == uGroupID && waitingToChangeChannelCallback != null) {
                myDesktopStreamId = -1L
                waitingToChangeChannelCallback?.invoke()
                waitingToChangeChannelCallback = null
            }
        }

    }

    init {
        liveChannelService.addServiceCallback(liveChannelServiceCallback)
        desktopService.addDesktopCallback(desktopServiceCallBack)

        // Runs after both callbacks are registered, so the initial channel is reported only when a
        // parent live exists and the service is already in the parent channel.
        viewModelScope.launch {
            if (hasParentLive() && isInChannelParent()) {
                // 如果当前处于二流画面，更新liveChannelLiveData
                liveChannelLiveData.postValue(LiveChannelService.CHANNEL_PARENT)
            }
        }
    }

    private fun requestChangeToChannelMy() {
        liveChannelService.changeToChannel(LiveChannelService.CHANNEL_MY)
    }

    internal fun requestChangeToChannelParent(
        liveChannelInfo: LiveChannelInfo
    ) {
        // Type 0 checks the parent live's status before switching. Any other type is treated as a
        // recorded rebroadcast, whose existence the service checks.
        if (liveChannelInfo.type == 0) {
            // 先查询上级直播状态，再决定是否切换
            viewModelScope.launch {
                val resp = liveChannelService.getLiveChannelInfo()
                // A null response means the status could not be fetched, and no switch is
                // requested.
                if (resp == null) {
                    showToast(AppResources.string.gnet_live_channel_get_parent_live_info_failed)
                    return@launch
                }
                // Only status 1 with pushStatus 1 switches. Status 0, or 1 without push, shows
                // not-started; 2 through 7 show ended; any other status does nothing.
                when (resp.status) {
                    0 -> {
                        // 双流会议，主持人或者联席还未发起
                        showToast(AppResources.string.gnet_live_channel_parent_live_not_start)
                    }

                    1 -> {
                        // 双流会议，主持人或联席主讲人已发起
                        if (resp.pushStatus == 1) {
                            liveChannelService.changeToChannel(LiveChannelService.CHANNEL_PARENT, liveChannelInfo = liveChannelInfo)
                        } else {
                            showToast(AppResources.string.gnet_live_channel_parent_live_not_start)
                        }
                    }

                    2, 3, 4, 5, 6, 7 -> {
                        showToast(AppResources.string.gnet_live_channel_parent_live_end)
                    }
                }
            }
        } else {
            // 校验录播内容是否已删除
            liveChannelService.rebroadcastRecord(liveChannelInfo) { isExist ->
                if (!isExist) {
                    // Only a missing record is reported here; an existing record produces no
                    // toast.
                    showToast(AppResources.string.gnet_live_channel_parent_record_deleted)
                }
            }
        }
    }

    fun changeToChannelMy(context: Context, needConfirm: Boolean = false) {
        // With needConfirm, the request runs only from the popup's confirm button, and cancelling
        // sends nothing.
        if (needConfirm) {
            GNetPopup.Builder(context).asConfirm(
                "", context.getString(AppResources.string.gnet_live_channel_channel_switch_channel_confirm),
                context.getString(AppResources.string.gnet_live_channel_channel_switch_channel_cancel),
                context.getString(AppResources.string.gnet_live_channel_channel_switch_channel_confirmed),
                {
                    requestChangeToChannelMy()
                }, null, false
            ).show()
        } else {
            requestChangeToChannelMy()
        }
    }

    fun getCurrentChannel(): Int {
        return liveChannelService.getCurrentChannel()
    }

    fun hasParentLive(): Boolean {
        // True only when the meeting's rebroadcast value is 2; missing meeting info gives false.
        return ConfigService.getMeetingInfo()?.rebroadcast == 2
    }

    fun isInChannelParent(): Boolean {
        return getCurrentChannel() == LiveChannelService.CHANNEL_PARENT
    }

    fun isLiveChannelEnable(): Boolean {
        // Requires a known self user with a master or join-host role, plus a parent live; a null
        // self gives false.
        return ConfigService.getSelf()?.isRoleMasterOrJoinHost() == true && hasParentLive()
    }

    fun isLiveEnable(): Boolean {
        // Live counts as enabled only for liveStatus 1, 2, 3 or 6; any other value, such as 0, 4
        // or 5, gives false.
        return listOf(1L, 2L, 3L, 6L).contains(meetingService.liveStatus)
    }

    fun isRebroadcastLive(): Boolean {
        return liveChannelService.isRebroadcastLive()
    }

    fun isSelfSharingChannel2(): Boolean {
        return liveChannelService.isSelfSharingChannel2()
    }

    fun needShowLiveChannelRedDot(): Boolean {
        // All three checks must hold, and the service's own red-dot flag is checked last.
        return hasParentLive() && isRebroadcastLive() && liveChannelService.needShowLiveChannelRedDot()
    }

    override fun onCleared() {
        // Removes the two callbacks added in init, so the services stop calling into this view
        // model after it is cleared.
        timer?.cancel()
        liveChannelService.removeServiceCallback(liveChannelServiceCallback)
        desktopService.removeDesktopCallback(desktopServiceCallBack)
        super.onCleared()
    }

    fun setLiveChannelRedDotShown() {
        liveChannelService.setLiveChannelRedDotShown()
    }

    fun showLiveChannelDialog(context: Context) {
        // Opening the dialog marks the red dot as shown before the dialog appears.
        setLiveChannelRedDotShown()
        val dialog = LiveChannelDialog(context, object : LiveChannelDialog.OnClickListener {
            override fun onCustomLayoutSelected(liveChannelInfo: LiveChannelInfo) {
                // 只有主讲人可以切换频道
                if (ConfigService.getSelf()?.isRoleMainSpeaker() == false) {
                    showToast(AppResources.string.gnet_live_channel_channel_switch_disable)
                    return
                }
                // Choosing the own channel acts only when the current channel is the parent one,
                // and then always asks for confirmation first.
                if (liveChannelInfo.channelId == LiveChannelService.CHANNEL_MY) {
                    val remote = getCurrentChannel() == LiveChannelService.CHANNEL_PARENT
                    if (remote) {
                        changeToChannelMy(context, true)
                    }
                } else if (liveChannelInfo.channelId == LiveChannelService.CHANNEL_PARENT) {
                    val desktopStream = desktopService.getDesktopStream()
                    // 跳转到二流时，如果自己正在共享桌面，先停止共享
                    if (desktopStream != null && desktopStream.sourceId == ConfigService.getSelf()?.userId) {
                        LogUtil.i(TAG, "sharing desktop when change to channel 2, stop share desktop, ${desktopStream.streamId}")
                        // The stream id is stored here too, so the stop notice matches even if no
                        // start notice was recorded for this share.
                        myDesktopStreamId = desktopStream.streamId.toLong()
                        // 记录下需要切换到二流，服务器通知结果后进行切换
                        // Set before the stop, whose notice may come back within the call.
                        waitingToChangeChannelCallback = {
                            LogUtil.i(TAG, "request change channel 2 from callback")
                            requestChangeToChannelParent(liveChannelInfo)
                        }
                        desktopService.stopShareMyDesktop(desktopStream.streamId)
                    } else {
                        requestChangeToChannelParent(liveChannelInfo)
                    }
                }
            }
        })
        // The dialog is destroyed when dismissed, and touches do not pass through to the screen
        // behind it.
        GNetPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(dialog)
            .show()
    }
}
