/*
 * ViewModel for an advanced meeting-settings screen: its `is...` methods read flags from
 * ConfigService, and its `set...` methods rewrite the meeting's "conferenceset" JSON or the user's
 * roles and send them through MeetingService. The init block registers audio, meeting, user and
 * config-sync callbacks, and onCleared removes the same four. Config-sync events refresh the
 * boolean LiveData fields. Audio events publish a result code to configSetResultLiveData. A quit,
 * a disconnect, or losing the host or joint-host role emits on closePageLiveData. Services come
 * lazily from obtainService, which creates and registers them in ServiceManager.serviceMap the
 * first time they are needed.
 */
package com.cydelix.meeting.advanced.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.google.gson.JsonPrimitive
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.AudioConfigSetting
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.bean.MeetingStatus
import org.json.JSONObject

/**
 *    desc   :高级配置 ViewModel
 */

class AdvancedSettingViewModel : BaseViewModel() {

    /**
     * Keys below name entries inside the "conferenceset" object that updateConferenceSetting
     * rewrites.
     */
    companion object {
        const val TAG = "AdvancedSettingViewModel"

        // MeetingConfig key
        const val KEY_IS_FREE_CHAT = "isFreeChat"
        const val KEY_RENAME = "rename"
        const val KEY_SHARE = "share"
        const val KEY_VIDEO_CONTROL = "videoControl"
        const val KEY_RELIEVE_MUTE = "relieveMute" //互动权限
        const val KEY_IS_WHITEBOARD = "shareWhiteboard" //控制是否开放白板共享
        const val KEY_UNMUTE_ON_SHARE = "unmuteOnShare" // 共享后自动解除我的静音

        /**
         * Default values written for boolean keys: true gives 1 and false gives 0, unless a setter
         * passes its own value.
         */
        const val VALUE_ENABLE = 1
        const val VALUE_DISABLE = 0


        /**
         * The videoControl key uses 2 for enabled and 1 for disabled, not the 1/0 pair above.
         */
        const val VALUE_VIDEO_CONTROL_DISABLE = 1
        const val VALUE_VIDEO_CONTROL_ENABLE = 2
        const val CONTROL_TYPE_SHARE_WHITEBOARD = "shareWhiteboard"//空间共享
    }

    /**
     * Emits true whenever the screen should close: before quit, on disconnect, or when self loses
     * the host or joint-host role.
     */
    val closePageLiveData = DefaultEventLiveData<Boolean>()
    /**
     * Carries 0 after a successful audio config change, or the error code from onConfigSetFail.
     */
    val configSetResultLiveData = DefaultEventLiveData<Long>()

    /**
     * The init block touches all three, so each service is obtained and registered when the
     * ViewModel is constructed.
     */
    private val audioService by lazy { obtainService<AudioService>() }
    private val meetingService by lazy { obtainService<MeetingService>() }
    private val userService by lazy { obtainService<UserService>() }

    /**
     * These hold no value until the first matching config-sync event; the screen reads initial
     * state through the `is...` methods.
     */
    val reliveMuteLiveData = MutableLiveData<Boolean>()
    val freeChatLiveData = MutableLiveData<Boolean>()
    val shareLiveData = MutableLiveData<Boolean>()
    val shareWhiteboardLiveData = MutableLiveData<Boolean>()
    val renameLiveData = MutableLiveData<Boolean>()
    val videoControlLiveData = MutableLiveData<Boolean>()
    val unmuteOnShareLiveData = MutableLiveData<Boolean>()

    private val audioCallBack = object : AudioService.AudioServiceCallBack {
        override fun onConfigSettingChange(audioConfigSetting: AudioConfigSetting) {
            LogUtil.i(TAG, "onConfigSettingChange: ${audioConfigSetting.future_mute}")
            configSetResultLiveData.setData(0L)
        }

        override fun onConfigSetFail(errorResult: Long) {
            LogUtil.i(TAG, "onConfigSetFail errorCode: $errorResult")
            configSetResultLiveData.setData(errorResult)
        }
    }

    private val meetingCallBack = object : MeetingServiceCallBack {
        override fun onBeforeQuit() {
            closePageLiveData.setData(true)

        }

        override fun onStatusChanged(status: MeetingStatus) {
            when (status) {
                //会议异常退出
                MeetingStatus.STATUS_DISCONNECTED -> {
                    closePageLiveData.setData(true)
                }
                else -> {}
            }
        }
    }

    private val userCallBack = object : UserServiceCallBack {
        // True when self is either the old or the new host. The page then closes only if self is
        // no longer master or joint host. For example, self hands host to someone else: oldHost is
        // self and self has lost the role, so the page closes.
        override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
            val myNewRole = (oldHost != null && oldHost.isMySelf)
                    || (newHost != null && newHost.isMySelf)
            if (myNewRole && !userService.self.isRoleMasterOrJoinHost) {
                closePageLiveData.setData(true)
            }
        }

        override fun onJointHostChanged(newJointHost: GNetUser, isJointHostOpen: Boolean) {
            // Closes only when the change concerns self and self no longer holds the joint-host or
            // master role.
            if (newJointHost.isMySelf && !newJointHost.isRoleMasterOrJoinHost) {
                closePageLiveData.setData(true)
            }
        }
    }

    private val configSyncCallback = object : ConfigService.ConfigSyncCallBack {
        // Some events carry the new value and are passed straight through; the others, like this
        // one, re-read the current value from ConfigService.
        override fun onFreeChatChanged() {
            freeChatLiveData.value = isEnableChat()

        }

        override fun onReliveMuteChanged(isEnable: Boolean) {
            reliveMuteLiveData.value = isEnable

        }

        override fun onShareChanged() {
            shareLiveData.value = isEnableShare()
        }

        override fun onShareWhiteboardChanged() {
            shareWhiteboardLiveData.value = isEnableShareWhiteboard()
        }

        override fun onRenameChanged() {
            renameLiveData.value = isEnableRename()

        }

        override fun onVideoControlChanged() {
            videoControlLiveData.value = isEnableOpenVideo()

        }

        override fun onUnmuteOnShareChanged(unmuteOnShare: Boolean) {
            unmuteOnShareLiveData.value = unmuteOnShare
        }
    }

    /**
     * Each registration here has a matching removal in onCleared; without it, the services would
     * keep calling a cleared ViewModel.
     */
    init {
        audioService.addAudioServiceCallbackList(audioCallBack)
        meetingService.addMeetingCallback(meetingCallBack)
        userService.addUserCallback(userCallBack)
        ConfigService.addSyncConfigCallback(configSyncCallback)
    }

    // Returns the registered service of type T, creating and registering it on first use
    private inline fun <reified T : Any> obtainService(): T {
        val manager = ServiceManager
        // UserService and RoomUserService share one instance registered under both class keys, and
        // StreamService and RoomStreamService do the same. Every other type goes through
        // ServiceFactory.
        if (manager.serviceMap[T::class.java] == null) {
            if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.createAndRegister(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
            }
        }
        return manager.serviceMap[T::class.java] as T
    }

    /**
     * Does nothing if there are no meeting settings or no "conferenceset" object. Otherwise it
     * makes two writes: config item 74 receives the whole flattened set, and updateSetting
     * receives a one-key change. The parameter name is reused for every flag; it only sets the
     * default value.
     */
    private fun updateConferenceSetting(canUnMute: Boolean, key: String, value: Int = if (canUnMute) VALUE_ENABLE else VALUE_DISABLE) {
        ConfigService.getMeetingSettings()?.let { meetingSettingString ->
            val meetingSetting = JSONObject(meetingSettingString)
            val conferenceSet = meetingSetting.optJSONObject("conferenceset")
            if (conferenceSet != null) {
                // update conferenceSet
                val conferenceSetNew = JSONObject()
                // Each entry is reduced to its "v" field. For example, {"share":{"v":0,"h":true}}
                // becomes {"share":0}, and an entry missing "v" becomes absent.
                val iterator = conferenceSet.keys()
                while (iterator.hasNext()) {
                    val keyTmp = iterator.next()
                    val item = conferenceSet.opt(keyTmp) as JSONObject?
                    conferenceSetNew.put(keyTmp, item?.opt("v"))
                }
                // The new value goes in even when the key did not exist in the original set.
                conferenceSetNew.remove(key)
                conferenceSetNew.put(key, value)
                //单v
                meetingService.setConfigDataItem(74L, conferenceSetNew.toString())

                // The per-key update is sent only when the key already existed. Its "h" and "l"
                // flags are copied from the existing entry, and optBoolean turns a missing flag
                // into false.
                conferenceSet.optJSONObject(key)?.let { optJSONObject ->
                    val itemNew = JSONObject()
                    itemNew.put("v", value)
                    itemNew.put("h", optJSONObject.optBoolean("h"))
                    itemNew.put("l", optJSONObject.optBoolean("l"))
                    val conferenceSettings = JSONObject().apply {
                        put("conferenceset", JSONObject().apply { put(key, itemNew) })
                    }.toString()
                    // Sends the original settings string together with a JSON object holding only
                    // the changed entry.
                    meetingService.updateSetting(meetingSettingString, conferenceSettings)
                }


            }
        }
    }

    /**
     * Does nothing when self has no customized role array.
     */
    private fun updateUserPowers(canUnMute: Boolean) {
        // Empty role strings are dropped, and the list is copied so it can be edited.
        var configRoleArr = (userService.self.userCustomizedRoleArr?.filter {
            it.isNotEmpty()
        })?.toMutableList()
        configRoleArr?.let {
            // Brings the ROLE_ constants of UserCustomizedRole into scope for the edits below.
            with<UserCustomizedRole, Unit>(UserCustomizedRole) {
                // The host and speaker roles are always dropped. Then the self-unmute role is
                // added once, or removed. For example, [ROLE_HOST, A, ""] with canUnMute true
                // becomes [A, ROLE_ENABLE_SELF_UNMUTE], joined as "A;ROLE_ENABLE_SELF_UNMUTE".
                it.remove(ROLE_HOST)
                it.remove(ROLE_SPEAKER)
                if (canUnMute) {
                    //添加
                    if (!it.contains(ROLE_ENABLE_SELF_UNMUTE)) {
                        it.add(ROLE_ENABLE_SELF_UNMUTE)
                    }
                } else {
                    //删除
                    it.remove(ROLE_ENABLE_SELF_UNMUTE)
                }
            }
            //change role local arr
            val roles = TextUtils.join(";", it)
            // Item 4 gets the joined role list, item 40 gets "1", and then the relieveMute
            // conference key is updated, in that order.
            meetingService.setConfigDataItem(4L, roles)
            //change role meeting arr
            meetingService.setConfigDataItem(40L, "1")
            updateConferenceSetting(canUnMute, KEY_RELIEVE_MUTE)
        }
    }

    fun isEnableChat() = ConfigService.isFreeChatOfMeeting

    fun isShowAllowChat() = ConfigService.isShowOption("chat")

    fun isEnableShare() = ConfigService.isFreeShareMode()

    fun isEnableShareWhiteboard() = ConfigService.canShareWhiteboardForParticipant()

    fun isUnmuteOnShare() = ConfigService.unmuteOnShare()

    /**
     * Shown only when self is master or joint host, BizService is not enabled, and the option is
     * configured as visible.
     */
    fun isShowUnmuteOnShare() = ConfigService.isSelfMasterOrJoinHost() && !BizService.isEnabled() && ConfigService.isShowOption("unmuteOnShare")

    fun isShowAllowShare() = ConfigService.isShowOption("share")

    fun isTemplateMeeting() = ConfigService.isTemplateMeeting()

    fun isShowAllowUnMute() = ConfigService.isShowOption("unMute")

    fun isEnableSelfUnMute() = ConfigService.canReliveMute()

    fun isShowAllowRename() = ConfigService.isShowOption("rename")

    fun isEnableRename() = ConfigService.enableRenameOfMeeting()

    fun isShowAllowOpenVideo() = ConfigService.isShowOption("videoControl")

    fun isEnableOpenVideo() = ConfigService.canControlSelfVideo()

    fun setAllowChat(canChat: Boolean) {
        updateConferenceSetting(canChat, KEY_IS_FREE_CHAT)
    }

    fun setAllowShareWhiteboard(canChat: Boolean) {
        updateConferenceSetting(canChat, KEY_IS_WHITEBOARD)
    }

    fun setAllowShare(canShare: Boolean) {
        // The value is inverted for this key: allowing sharing writes 0, and forbidding it writes
        // 1.
        updateConferenceSetting(canShare, KEY_SHARE, if (!canShare) VALUE_ENABLE else VALUE_DISABLE)
    }

    fun setAllowVideoControl(canVideoControl: Boolean) {
        // Writes 2 when allowed and 1 when not, so the 0/1 default is not used.
        updateConferenceSetting(canVideoControl, KEY_VIDEO_CONTROL, if (canVideoControl) VALUE_VIDEO_CONTROL_ENABLE else VALUE_VIDEO_CONTROL_DISABLE)
    }

    fun setUnmuteOnShare(checked: Boolean) {
        updateConferenceSetting(checked, KEY_UNMUTE_ON_SHARE)
    }

    fun setAllowUnMute(canUnMute: Boolean) {
        // muteAll is called with the flag before the role list and conference setting are updated.
        userService.muteAll(canUnMute)
        updateUserPowers(canUnMute)
    }

    fun setAllowRename(canRename: Boolean) {
        updateConferenceSetting(canRename, KEY_RENAME)
    }

    fun isFutureMute(): Boolean {
        // True only when future_mute is exactly 1. A null config setting or null field gives
        // false.
        val future_mute = audioService.configSetting?.future_mute
        return future_mute != null && future_mute == 1
    }


    /**
     * Only future_mute is set on a fresh AudioConfigSetting. The returned boolean is
     * updateConfigSetting's immediate result, and the later outcome arrives through audioCallBack
     * as a code on configSetResultLiveData.
     */
    fun setFutureMute(isChecked: Boolean): Boolean {
        val audioConfigSetting = AudioConfigSetting()
        audioConfigSetting.future_mute = if (isChecked) 1 else 0
        return audioService.updateConfigSetting(audioConfigSetting)
    }

    override fun onCleared() {
        super.onCleared()
        audioService.removeAudioServiceCallbackList(audioCallBack)
        meetingService.removeMeetingCallback(meetingCallBack)
        userService.removeUserCallback(userCallBack)
        ConfigService.removeSyncConfigCallback(configSyncCallback)
    }
}
