/*
 * Decides how a request from someone else to unmute this user is handled: show a confirmation
 * dialog, unmute at once, or ignore it. It listens to the shared audio and user services, which it
 * takes lazily from ServiceManager.serviceMap. It registers its callbacks in init and removes them
 * in onCleared. When another user grants this user invite-speaking, it unmutes (if the config asks
 * attendees), cancels any pending dialog and blocks the dialog for 500 ms. Losing that role hides
 * the dialog. Dialog display is debounced by 500 ms through coroutine jobs on viewModelScope.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.message.CustomMessageService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 音频控制处理
 * 当前处理"申请解除静音"和"提升说话身份" 相关操作
 *
 */
class AudioMuteViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "AudioMute"

        /**
         * 主持人“申请解除静音”时，仅麦克通路已打开（VOIP_ON、PHONE_OPEN）才弹出解除静音确认，其余状态不弹窗。
         */
        private fun isMicPathOpenForHostUnmuteAsk(newAudioStatus: Long): Boolean {
            // Any status other than these two returns false, so the caller logs and skips the
            // dialog.
            return newAudioStatus == GNetUser.AudioStatus.VOIP_ON ||
                newAudioStatus == GNetUser.AudioStatus.PHONE_OPEN
        }

        /**
         * 自身为主讲人且开启 unmuteOnShare 时，是否直接解除静音（不弹窗）。
         */
        internal fun shouldAutoAcceptShareUnmute(
            isSelfMainSpeaker: Boolean,
            unmuteOnShare: Boolean,
        ): Boolean = isSelfMainSpeaker && unmuteOnShare
    }

    /**
     * 显示音频申请解除静音事件：第一个Boolean：是否显示；第二个Long：操作者id
     */
    val showUnMuteConfirmDialogEvent = DefaultEventLiveData<UnMuteConfirmDialogState>()

    /**
     * 征询普通与会是否能够解除静音的对话框显示状态
     */
    private var showConfirmUnMuteDialogState = true

    /**
     * 征询普通与会是否能够解除静音对话框状态下的改变任务
     */
    private var changeConfirmUnMuteDialogStateJob: Job? = null

    /**
     * 显示征询普通与会是否能够解除静音对话框任务
     */
    private var showConfirmUnMuteDialogJob: Job? = null

    /**
     * 音频服务callback
     */
    private val audioServiceCallback = object : AudioService.AudioServiceCallBack {
        // The checks run in order. Changes made by this user, or any change while the config does
        // not ask attendees, end here before anything else runs.
        override fun onSelfAudioStatusChanged(
            operator: Long,
            oldStatus: Long,
            newStatus: Long,
            showConfirm: Boolean
        ) {
            val selfUser = ConfigService.self
            if (selfUser != null && operator == selfUser.userId) {
                return
            }
            if (!ConfigService.isUnMuteAskAttendee()) {
                return
            }
            // The flag is false only in the 500 ms after onAllowedSpeaking. A host request that
            // arrives then, while the user still holds invite-speaking, is accepted directly, and
            // the check below then returns.
            if (!showConfirmUnMuteDialogState && userService.self.isInviteSpeaking()) {
                LogUtil.i(TAG, "unmute self for having speak role")
                audioService.unMuteUser(ConfigService.self?.userId ?: 0L)
            }
            // 处理显示征询普通与会是否能够解除静音逻辑
            if (!showConfirm || !showConfirmUnMuteDialogState) {
                return
            }
            if (!isMicPathOpenForHostUnmuteAsk(newStatus)) {
                LogUtil.i(TAG, "skip unmute confirm dialog: newStatus=$newStatus")
                return
            }
            // 自身为主讲人时：开启 unmuteOnShare 则直接解除静音，否则不弹窗
            val isShareAsMainSpeaker =
                ConfigService.isSelfMainSpeaker() || userService.self.isRoleMainSpeaker()
            // For example, main speaker with unmuteOnShare true means unmute and return. Main
            // speaker with false reaches the next check, which skips the dialog.
            if (shouldAutoAcceptShareUnmute(isShareAsMainSpeaker, ConfigService.unmuteOnShare())) {
                LogUtil.i(TAG, "accept unmute confirm: self is main speaker and unmuteOnShare=true")
                audioService.unMuteUser(ConfigService.self?.userId ?: 0L)
                return
            }
            if (isShareAsMainSpeaker) {
                LogUtil.i(TAG, "skip unmute confirm dialog: self is main speaker")
                return
            }
            //非主讲人防抖动：取消之前的任务，延迟后通知显示确认框
            changeConfirmUnMuteDialogStateJob?.cancel()
            showConfirmUnMuteDialogJob?.cancel()
            // Each new request within 500 ms replaces the pending job, so only the last operator's
            // request reaches the dialog event.
            showConfirmUnMuteDialogJob =
                viewModelScope.launch {
                    delay(500)
                    LogUtil.i(TAG, "notify unmute confirm dialog")
                    showUnMuteConfirmDialogEvent.setData(UnMuteConfirmDialogState(true, operator))
                }
        }
    }

    // 从 ServiceManager 的服务表中取得，不存在时创建并登记
    private val audioService by lazy {
        // The lazy block runs once per ViewModel. It reuses a registered AudioService, or else
        // creates one through its no-argument constructor and stores it for other users of the
        // map.
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[AudioService::class.java] == null) {
            serviceMap[AudioService::class.java] = AudioService::class.java.newInstance()
        }
        serviceMap[AudioService::class.java] as AudioService
    }

    // 从 ServiceManager 的服务表中取得，不存在时按配置的实现类创建，并同时登记为 RoomUserService
    private val userService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[UserService::class.java] == null) {
            LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
            // ServiceManager.userServiceClz must be set before first access or this throws. One
            // instance is stored under both the UserService and RoomUserService keys.
            val service = ServiceManager.userServiceClz!!.newInstance() as UserService
            serviceMap[UserService::class.java] = service
            serviceMap[RoomUserService::class.java] = service
        }
        serviceMap[UserService::class.java] as UserService
    }

    private val userServiceCallback = object : UserServiceCallBack {
        override fun onUserPowerChanged(
            user: GNetUser,
            oldValue: String,
            operatorId: Long
        ) {
            if (user.isMySelf && operatorId != user.userId) {
                // oldValue holds the previous role string. Wrapping it in a temporary GNetUser
                // lets isInviteSpeaking compare the before and after states. Changes that keep the
                // same invite-speaking state trigger neither branch.
                val oldUser = GNetUser().apply { userCustomizedRoles = oldValue }
                if (!oldUser.isInviteSpeaking() && user.isInviteSpeaking()) {
                    // 与会人允许说话
                    LogUtil.i("HandUpService", "notify user is allowed to speak")
                    onAllowedSpeaking()
                } else if (oldUser.isInviteSpeaking() && !user.isInviteSpeaking()) {
                    // 与会人释放说话权限
                    LogUtil.i("HandUpService", "notify user is cancelled to speak")
                    onSpeakingCancelled()
                }
            }
        }
    }

    /**
     * Touching the lazy services here creates and registers them as the ViewModel is constructed.
     */
    init {
        audioService.addAudioServiceCallbackList(audioServiceCallback)
        userService.addUserCallback(userServiceCallback)
    }

    /**
     * 被邀请人被允许发言
     */
    private fun onAllowedSpeaking() {
        LogUtil.i(TAG, "onAllowedSpeaking()")
        if (ConfigService.isUnMuteAskAttendee()) {
            LogUtil.i(TAG, "unmute self for onAllowedSpeaking()")
            //被邀请人被允许说话时，自动解除静音
            audioService.unMuteUser(ConfigService.self?.userId ?: 0L)
        }
        // 如果征询是否解除静音任务进行中，那么取消该任务
        showConfirmUnMuteDialogJob?.cancel()
        // Setting the flag to false blocks confirmation dialogs until the delayed job restores it
        // 500 ms later.
        showConfirmUnMuteDialogState = false
        changeConfirmUnMuteDialogStateJob =
            viewModelScope.launch {
                delay(500)
                LogUtil.i(TAG, "set showConfirmUnMuteDialogState = true")
                showConfirmUnMuteDialogState = true
            }
    }

    /**
     * 被邀请人发言权限被取消
     */
    private fun onSpeakingCancelled() {
        LogUtil.i(TAG, "onSpeakingCancelled")
        // Hiding with operator 0 closes any dialog already shown. Resetting the flag makes later
        // requests ask again at once.
        showUnMuteConfirmDialogEvent.setData(UnMuteConfirmDialogState(false, 0))
        showConfirmUnMuteDialogState = true
    }

    fun refuseUnMute(userId: Long) {
        // Only the refusal message is sent; no local state changes.
        CustomMessageService.sendRefuseUnMute(userId)
    }

    override fun onCleared() {
        // Removing both callbacks before super stops the services from calling into a cleared
        // ViewModel. Pending jobs end when viewModelScope is cancelled.
        audioService.removeAudioServiceCallbackList(audioServiceCallback)
        userService.removeUserCallback(userServiceCallback)
        super.onCleared()
    }
}
