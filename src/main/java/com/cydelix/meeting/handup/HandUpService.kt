/*
 * Manages raise-hand and speaking permissions in a meeting. It grants and removes roles through
 * the user service and reports the local user's hand-up steps to the server. It records each
 * invited or allowed user's audio status so muting can be decided when they stop speaking, and it
 * sends events to registered listeners. Services are resolved lazily through findService, which
 * creates and caches instances in ServiceManager's map. handUpState tracks the local user (1 after
 * a successful type-1 server request, 2 once speaking is allowed), and canNotify gates most
 * listener callbacks.
 */
package com.cydelix.meeting.handup

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.HandUpSpeakingData
import com.cydelix.data.HandUpSpeakingReq
import com.cydelix.message.CustomMessageService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.base.IHandUpService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

// Looks up a service in ServiceManager, creating and registering it on first use
private inline fun <reified T : Any> findService(): T {
    val manager = ServiceManager
    if (manager.serviceMap[T::class.java] == null) {
        // UserService and RoomUserService share one instance built from userServiceClz, so asking
        // for either type first registers both keys, and a later lookup of the other type returns
        // the same object; the stream pair below works the same way.
        if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
            LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
            val service = manager.userServiceClz.newInstance()
            manager.serviceMap[UserService::class.java] = service
            manager.serviceMap[RoomUserService::class.java] = service
        } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
            LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
            val service = manager.streamServiceClz.newInstance()
            manager.serviceMap[StreamService::class.java] = service
            manager.serviceMap[RoomStreamService::class.java] = service
        } else {
            // Any other type is built through its no-argument constructor by reflection, which
            // throws if no accessible one exists.
            manager.serviceMap[T::class.java] = T::class.java.newInstance()
        }
    }
    // The cast is unchecked and succeeds only while the value stored under this key is really a T.
    return manager.serviceMap[T::class.java] as T
}

open class HandUpService : IHandUpService() {

    /**
     * Resolved on first access, so findService runs only when a method first needs the service.
     */
    private val userService by lazy {
        findService<UserService>()
    }

    private val audioService by lazy {
        findService<AudioService>()
    }

    private val videoService by lazy {
        findService<VideoService>()
    }

    // 0 init 1 waiting 2 allow
    var handUpState = 0

    //handup info
    private val handUpList = CopyOnWriteArrayList<HandUpData>()

    //handup info map
    private val handUpMap = HashMap<Long, HandUpData>()

    private val handUpServiceListenerList by lazy {
        mutableListOf<HandUpServiceListener>()
    }

    /**
     * Maps a user id to the audio status recorded when that user was invited or allowed to speak;
     * checkIfNeedUnMuteBySelf removes the entry when it reads it.
     */
    private val usersAudioMap = mutableMapOf<Long, Long>()

    /**
     * notifyCancelHandUp and notifyRequestHandUp ignore this flag; the other notify methods send
     * nothing while it is false.
     */
    var canNotify = true

    companion object {
        const val TAG = "HandUpService"
        /**
         * Both roles are always granted or revoked together as one list.
         */
        val SPEAKING_ROLES = arrayListOf(
            UserCustomizedRole.ROLE_HANDUP_SPEAK.toLong(),
            UserCustomizedRole.ROLE_INVITE_SPEAKING.toLong()
        )
    }

    /**
     * Returns true only when a status was recorded, auto-mute after speaking is off, not everyone
     * is muted, and the recorded status is a self-mute. Example: a recorded VOIP_SELF_MUTE with
     * auto-mute off and isAllMuted false gives true. A recorded master mute mutes the user and
     * gives false, and a user with no entry gives false without muting. Because the entry is
     * removed, a second call for the same user returns false.
     */
    private fun checkIfNeedUnMuteBySelf(userId: Long): Boolean {
        val audioStatus = usersAudioMap.remove(userId)
        return if (audioStatus != null) {
            if (ConfigService.enableAutoMuteAfterEou()) {
                audioService.muteUser(userId)
                false
            } else {
                if (audioService.isAllMuted() || audioStatus == GNetUser.AudioStatus.VOIP_MASTER_MUTE || audioStatus == GNetUser.AudioStatus.PHONE_MASTER_MUTE) {
                    audioService.muteUser(userId)
                    false
                } else audioStatus == GNetUser.AudioStatus.VOIP_SELF_MUTE || audioStatus == GNetUser.AudioStatus.PHONE_SELF_MUTE
            }
        } else {
            false
        }
    }

    fun addHandUpServiceListener(handUpServiceListener: HandUpServiceListener) {
        handUpServiceListenerList.add(handUpServiceListener)
    }

    override fun allowSpeak(data: HandUpData) {
        allowSpeak(data.user)
    }

    override fun cancelAllHandsUp() {
    }

    /**
     * Removes the hand-up role and the speaking roles from the local user in two separate calls,
     * without contacting the server.
     */
    override fun cancelHandsUp() {
        handUpState = 0
        val self = userService.getSelf()
        userService.removePowers(
            arrayListOf(self.userId),
            arrayListOf(UserCustomizedRole.ROLE_HANDUP.toLong())
        )
        userService.removePowers(
            arrayListOf(self.userId),
            SPEAKING_ROLES
        )
    }

    /**
     * Sends the local user's profile with the given type. Only a successful type-1 response
     * changes handUpState; type 2 comes from notifySpeakAllowed, which has already set the state.
     */
    fun changeServerHandUp(type: Int) {
        val self = userService.getSelf()

        val confId = ConfigService.cmdline?.confId ?: ""
        val request = HandUpSpeakingReq(
            confId,
            arrayListOf(
                HandUpSpeakingData(
                    self.userId,
                    type,
                    self.userName,
                    self.email,
                    self.mobile,
                    self.department
                )
            )
        )
        ServiceManager.request({
            ServiceManager.apiService().handUpSpeaking(request)
        }, { response ->
            if (response.isSuccess()) {
                LogUtil.i(TAG, "send handup [type] = $type success")
                if (type == 1) {
                    handUpState = 1
                }
            } else {
                LogUtil.w(TAG, "send handup [type] = $type failed")
            }
        })
    }

    /**
     * Counts run inside a coroutine, so the callback fires later from that coroutine. For example,
     * three entries with one in state 2 give callback(3, 1).
     */
    open fun getHandUpCountInfo(callback: (Int, Int) -> Unit) {
        launch {
            val handUpList = getHandUpList()
            val allHandUpCount = handUpList.count()
            val onSpeakHandUpCount = handUpList.count { it.state == 2 }
            callback(allHandUpCount, onSpeakHandUpCount)
        }
    }

    override fun getHandUpList(): List<HandUpData> {
        return handUpList.toList()
    }

    override fun handUp(msg: String?) {
        val self = userService.getSelf()
        val res = userService.addPowers(
            arrayListOf(self.userId),
            arrayListOf(UserCustomizedRole.ROLE_HANDUP.toLong())
        )
        // The server is told about the hand-up only when granting the hand-up role succeeded.
        if (res) {
            changeServerHandUp(1)
        }
    }

    override fun inviteSpeak(gNetUser: GNetUser?) {
        if (gNetUser != null) {
            LogUtil.i(TAG, "inviteSpeak: $gNetUser")
            val userIds = arrayListOf(
                gNetUser.userId
            )
            // A user who already raised a hand gets both speaking roles and loses the hand-up
            // role. Any other user gets only the invite role.
            if (gNetUser.hasHandupRole()) {
                userService.addPowers(userIds, SPEAKING_ROLES)
                userService.removePowers(userIds, arrayListOf(UserCustomizedRole.ROLE_HANDUP.toLong()))
            }else{
                userService.addPowers(userIds, arrayListOf(UserCustomizedRole.ROLE_INVITE_SPEAKING.toLong()))
            }
            // Stored so stopSpeak can later decide whether this user should be muted.
            usersAudioMap[gNetUser.userId] = gNetUser.audioStatus
            CustomMessageService.inviteSpeaking(gNetUser)
        }
    }

    fun isAudioOpen(): Boolean {
        return userService.getSelf().isAudioOpen
    }

    override fun isHandUp(): Boolean {
        return userService.getSelf().hasHandupRole()
    }

    override fun isSpeaking(): Boolean {
        return userService.getSelf().hasSpeakRole()
    }

    fun notifyCancelHandUp(canceByHost: Boolean = false) {
        LogUtil.i(TAG, "cancel hand up for becoming host or speaker")
        handUpServiceListenerList.forEach {
            it.cancelHandUp(canceByHost)
        }
    }

    /**
     * canNotify is read when the coroutine runs, not when this method is called.
     */
    private fun notifyHandUpCount() {
        launch {
            val handUpList = getHandUpList()
            val allHandUpCount = handUpList.count()
            val onSpeakHandUpCount = handUpList.count { it.state == 2 }
            if (canNotify) {
                handUpServiceListenerList.forEach {
                    it.onHandUpCountChanged(allHandUpCount, onSpeakHandUpCount)
                }
            }
        }
    }

    fun notifyHandUpDataAdded(data: HandUpData) {
        if (canNotify) {
            handUpServiceListenerList.forEach {
                it.onHandUpDataAdded(data)
            }
            // 推送到handup count的回调
            notifyHandUpCount()
        }
    }

    fun notifyHandUpDataChanged(data: HandUpData) {
        if (canNotify) {
            handUpServiceListenerList.forEach {
                it.onHandUpDataChanged(data)
            }
            // 推送到handup count的回调
            notifyHandUpCount()
        }
    }

    fun notifyHandUpDataRemoved(data: HandUpData) {
        if (canNotify) {
            handUpServiceListenerList.forEach {
                it.onHandUpDataRemoved(data)
            }
            // 推送到handup count的回调
            notifyHandUpCount()
        }
    }

    fun notifyHandUpListChanged() {
        if (canNotify) {
            val handUpList = getHandUpList()
            handUpServiceListenerList.forEach {
                // Each listener gets its own mutable copy, so a listener that edits its list does
                // not change what the others receive.
                it.onHandUpListChanged(handUpList.toMutableList())
            }
            // 推送到handup count的回调
            notifyHandUpCount()
        }
    }

    fun notifyRequestHandUp() {
        LogUtil.i(TAG, "request hand up")
        handUpServiceListenerList.forEach {
            it.requestHandUp()
        }
    }

    /**
     * The state becomes 2 before listeners run. The type-2 server request is sent even when
     * canNotify is false.
     */
    fun notifySpeakAllowed() {
        handUpState = 2
        if (canNotify){
            handUpServiceListenerList.forEach {
                it.onAllowedSpeaking()
            }
        }
        changeServerHandUp(2)
    }

    fun notifySpeakCancelled() {
        if (canNotify) {
            // Read before the reset below so listeners learn whether the local user was speaking;
            // the state is reset only when notifications are enabled.
            val isSelfSpeaking = handUpState == 2
            handUpServiceListenerList.forEach {
                it.onSpeakingCancelled(isSelfSpeaking)
            }
            handUpState = 0
        }
    }

    override fun release() {
        super.release()
        handUpServiceListenerList.clear()
    }

    fun removeHandUpServiceListener(handUpServiceListener: HandUpServiceListener) {
        handUpServiceListenerList.remove(handUpServiceListener)
    }

    /**
     * Stops every entry in state 2 inside a coroutine, then sends one list-changed event.
     * canNotify is cleared before the launch and restored right after it.
     */
    override fun stopAllSpeak() {
        canNotify = false
        launch {
            val handUpData = getHandUpList()
            handUpData.filter {
                it.state == 2
            }.forEach {
                stopSpeak(it)
            }
        }
        canNotify = true
        notifyHandUpListChanged()
    }

    /**
     * After the roles are removed, enabling auto-mute also stops each of the user's shared streams
     * and asks the user to close video.
     */
    override fun stopSpeak(data: HandUpData) {
        stopSpeak(data.user)
        LogUtil.e(TAG, "stopVideoFlag: ${ConfigService.enableAutoMuteAfterEou()}")
        if (ConfigService.enableAutoMuteAfterEou()){
            data.user?.run {
                streamIds?.forEach {
                    videoService.stopShare(it)
                }
                CustomMessageService.requireCloseVideo(this)
            }
        }

    }

    /**
     * Unlike inviteSpeak, this grants both speaking roles whether or not the user raised a hand.
     * It then drops the hand-up role, records the audio status and asks the user to open video.
     */
    override fun allowSpeak(gNetUser: GNetUser?) {
        if (gNetUser != null) {
            LogUtil.i(TAG, "allowSpeak: $gNetUser")
            val userIds = arrayListOf(
                gNetUser.userId
            )
            userService.addPowers(userIds, SPEAKING_ROLES)
            userService.removePowers(userIds, arrayListOf(UserCustomizedRole.ROLE_HANDUP.toLong()))

            usersAudioMap[gNetUser.userId] = gNetUser.audioStatus
            CustomMessageService.requireOpenVideo(gNetUser)
        }
    }

    override fun stopSpeak(gNetUser: GNetUser?) {
        gNetUser?.run {
            LogUtil.i(TAG, "stopSpeak: $gNetUser")
            val userIds = arrayListOf(
                gNetUser.userId
            )
            userService.removePowers(userIds, SPEAKING_ROLES)
            // Consumes the audio status recorded by inviteSpeak or allowSpeak, muting the user if
            // required.
            val oldMuteStatus = checkIfNeedUnMuteBySelf(gNetUser.userId)
            val message = try {
                // An empty JSON object serialises as "{}", so the stopSpeaking payload carries no
                // fields.
                JSONObject().toString()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // A user who had muted themselves before speaking gets no stopSpeaking message. Every
            // other case, including a user with no recorded status, gets one.
            if (!oldMuteStatus) {
                CustomMessageService.stopSpeaking(gNetUser.userId, message)
            }
        }
    }
}
