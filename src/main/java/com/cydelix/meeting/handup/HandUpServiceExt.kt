/*
 * Keeps a local map of hand-up requests and speaking members in step with the SDK hand-up manager.
 * SDK callbacks become list-change notifications for users who may see the list, and notifications
 * about their own hand-up or speaking state for everyone else. The init block registers the SDK,
 * user and VIP callbacks, then builds the map. initHandUpList rebuilds it after a list load, user
 * initialization or role change, carrying pinned topIndex values over. Host actions go to the
 * manager by user type (1 client, 2 live, 3 phone) and record the user's audio status in
 * usersAudioMap, so the right mute state can be applied when the hand-up ends.
 */
package com.cydelix.meeting.handup

import com.sellelor.common.utils.LogUtil
import com.cydelix.message.CustomMessageService
import com.cydelix.sdk.callback.HandsupCallBack
import com.cydelix.sdk.manager.HandsupManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.HandsupStatus
import com.tang.meetingsdk.HandsupUserType
import com.tang.meetingsdk.HandupOperateType
import com.tang.meetingsdk.IHandsupMember
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class HandUpServiceExt: HandUpService(), UserServiceCallBack, ConfigService.ConferenceVipsCallback{

    /**
     * Nullable; every use goes through ?., so without a manager the SDK calls do nothing and
     * cancelHandsUp returns false.
     */
    private val handsUpManager: HandsupManager? by lazy {
        TangService.getInstance().handsupManager
    }

    /**
     * Looks the service up in ServiceManager.serviceMap and, on first use, creates it by
     * reflection and registers it. User and stream services are built from the configured
     * userServiceClz/streamServiceClz classes and stored under both their plain and room keys, so
     * both lookups share one instance.
     */
    private val audioService: AudioService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = AudioService::class.java
        if (manager.serviceMap[clazz] == null) {
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[clazz] = clazz.newInstance()
            }
        }
        manager.serviceMap[clazz] as AudioService
    }

    /**
     * Same lookup-or-create pattern as audioService, keyed by VideoService.
     */
    private val videoService: VideoService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = VideoService::class.java
        if (manager.serviceMap[clazz] == null) {
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[clazz] = clazz.newInstance()
            }
        }
        manager.serviceMap[clazz] as VideoService
    }

    /**
     * UserService takes the first branch, so one instance of userServiceClz is registered under
     * both UserService and RoomUserService.
     */
    private val userService: UserService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = UserService::class.java
        if (manager.serviceMap[clazz] == null) {
            if (clazz == UserService::class.java || clazz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clazz == StreamService::class.java || clazz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                manager.serviceMap[clazz] = clazz.newInstance()
            }
        }
        manager.serviceMap[clazz] as UserService
    }

    private val handsUpCallBackList = CopyOnWriteArrayList<HandsupCallBack>()

    //保存举手列表
    private val handUpMap = ConcurrentHashMap<String,HandUpData>()
    /**
     * Keys are added when an invite arrives for a user with no entry yet. They are consumed by
     * onRequestHandsupNotify and dropped on user removal or rebuild.
     */
    private val speakNotInHandsSet = HashSet<String>() //上麦名单中没有出现在举手列表数据中的用户集合
    private var lastHandAskData: HandAskData? = null
    /**
     * Audio status captured when a user is allowed or invited to speak, keyed by userId; each
     * entry is read once and removed by checkIfNeedUnMuteBySelf.
     */
    private val usersAudioMap = LinkedHashMap<Long, Long>()
    /**
     * Holds umsUserIds and is read only at conversion time, so existing entries keep their isVip
     * value until they are converted again.
     */
    private val vipList = ArrayList<Long>()

    private val handUpCallback = object : HandsupCallBack {
        override fun onAllowToSpeakErr(member: IHandsupMember?, errorCode: Long) {
            LogUtil.i(TAG, "OnAllowToSpeakErr: ${member?.Name()}")
        }

        // With the list role, the entry is replaced by fresh SDK data but keeps its topIndex, so a
        // pinned row stays pinned; without it, only a notification about the local user matters.
        override fun onAllowToSpeakNotify(member: IHandsupMember?) {
            LogUtil.i(TAG, "OnAllowToSpeakNotify: ${member?.Name()}")
            member?.run {
                if(receiveAll()){
                    val handUpMember = convertIHandsupMember(this)
                    val originalHandUp = handUpMap[handUpMember.uniqueKey]
                    if (originalHandUp != null) {
                        handUpMember.topIndex = originalHandUp.topIndex
                    }
                    handUpMap[handUpMember.uniqueKey] = handUpMember
                    notifyHandUpDataChanged(handUpMember)
                }else{
                    if(UserID() == userService.selfId){
                        notifySpeakAllowed()
                    }
                }
            }
        }

        // List holders drop each member's entry by uniqueKey and apply the mute rules; members
        // with no entry are ignored. For other users only their own cancellation is reported.
        override fun onCancelHandsup(members: MutableList<IHandsupMember>?) {
            LogUtil.i(TAG, "OnCancelHandsup: $members")
            members?.map {
                convertIHandsupMember(it)
            }?.forEach {
                if(receiveAll()){
                    val removedHandUp = handUpMap.remove(it.uniqueKey)
                    removedHandUp?.let {
                        // The returned flag is not needed here; only the muting side effect is.
                        checkIfNeedUnMuteBySelf(removedHandUp.userId)
                        notifyHandUpDataRemoved(removedHandUp)
                    }
                }else{
                    if(it.userId == userService.selfId){
                        // Any handUpState other than 2 means this user was not speaking, so the
                        // hand-up is withdrawn: by the host from state 1, by the user (state
                        // already reset by cancelHandsUp) from 0. State 2 means speech ended.
                        if(handUpState != 2){
                            notifyCancelHandUp(handUpState == 1)
                        }else{
                            notifySpeakCancelled()
                        }
                    }
                }
            }
        }

        override fun onCancelHandsupErr(members: MutableList<IHandsupMember>?, errorCode: Long) {
            LogUtil.i(TAG, "OnCancelHandsupErr: $members")
        }

        override fun onHandsupUserListFailed(errorCode: Long) {
            LogUtil.i(TAG, "OnHandsupUserListFailed: $errorCode")
        }

        // The full list has arrived from the server, so the map is rebuilt from the manager rather
        // than patched.
        override fun onHandsupUserListSucceed() {
            LogUtil.i(TAG, "OnHandsupUserListSucceed: ${handsUpManager?.count()}")
            initHandUpList()
        }

        override fun onInviteToSpeakErr(userId: Long, errorCode: Long) {
            LogUtil.i(TAG, "OnInviteToSpeakErr: $userId")
        }

        // Invites target client users, so the key uses type 1. If an entry exists it becomes state
        // 2 with the local clock as speak time. Otherwise the key is parked in speakNotInHandsSet:
        // inviting user 42 before their hand-up arrives stores key(1,42), and the later request
        // notify marks them speaking.
        override fun onInviteToSpeakNotify(operatorId: Long, userId: Long) {
            LogUtil.i(TAG, "OnInviteToSpeakNotify: $operatorId, $userId")
            if(receiveAll()){
                val uniqueKey = getClientUserKey(userId)
                handUpMap[uniqueKey]?.let {
                    it.state = 2
                    it.speakTime = BigInteger(System.currentTimeMillis().toString())
                    handUpMap[uniqueKey] = it
                    notifyHandUpDataChanged(it)
                } ?: speakNotInHandsSet.add(uniqueKey)
            }else{
                val self = userService.self
                // Non-holders are told only when they are the invited user and still hold the
                // hand-up role.
                if(self.userId == userId && self.hasHandupRole()){
                    notifySpeakAllowed()
                }
            }
        }

        override fun onRequestHandsupErr(member: IHandsupMember?, errorCode: Long) {
            LogUtil.i(TAG, "OnRequestHandsupErr: ${member?.Name()}")
        }

        override fun onRequestHandsupNotify(member: IHandsupMember?, flag: Boolean) {
            LogUtil.i(TAG, "OnRequestHandsupNotify: ${member?.Name()}")
            //分开处理发言列表中没有的数据，和正常举手数据
            member?.run {
                if(receiveAll()){
                    val handUpMember = convertIHandsupMember(this)
                    val uniqueKey = handUpMember.uniqueKey
                    // Consumes a pending invite. The speak time comes from the manager's
                    // invitedSpeak entry for this user; if none is found, the converted state is
                    // kept.
                    if (speakNotInHandsSet.contains(uniqueKey)) {
                        findSpeakingMember(UserID())?.let {
                            handUpMember.state = 2
                            handUpMember.speakTime = it.AllowSpeakStamp()
                        }
                        speakNotInHandsSet.remove(uniqueKey)
                    }
                    // A new key produces an added notification; an existing key is replaced,
                    // keeping its topIndex, and produces a changed notification.
                    if (!handUpMap.containsKey(uniqueKey)) {
                        handUpMap[uniqueKey] = handUpMember
                        notifyHandUpDataAdded(handUpMember)
                    } else {
                        val originalHandUp = handUpMap[uniqueKey]
                        if (originalHandUp != null) {
                            handUpMember.topIndex = originalHandUp.topIndex
                        }
                        handUpMap[uniqueKey] = handUpMember
                        notifyHandUpDataChanged(handUpMember)
                    }
                }else{
                    if(UserID() == userService.selfId){
                        notifyRequestHandUp()
                    }
                }
            }
        }
    }

    /**
     * The callbacks are registered first, then the map is filled at once from whatever the manager
     * already holds, so a service created mid-meeting starts with current data.
     */
    init {
        handsUpManager?.addHandsupCallBackList(handUpCallback)
        userService.addUserCallback(this)
        ConfigService.addConferenceVipsCallback(this)
        initHandUpList()
    }

    /**
     * Returns true only when a self-mute status was recorded, auto-mute after speech is off and
     * the room is not all-muted; callers then skip the stop-speaking message. With no recorded
     * status (never allowed, or already consumed), after muting, or for any other status, it
     * returns false.
     */
    private fun checkIfNeedUnMuteBySelf(userId: Long): Boolean {
        usersAudioMap.remove(userId)?.also {
            // With auto-mute after end of speech enabled, the user is muted whatever their earlier
            // state was.
            val stopVideoFlag = ConfigService.enableAutoMuteAfterEou()
            if (stopVideoFlag) {
                audioService.muteUser(userId)
            } else {
                //取消举手，是否需要恢复自由发言取决于主持人是否有设置所有人静音，如果有仍然为静音
                if (audioService.isAllMuted() || it == GNetUser.AudioStatus.VOIP_MASTER_MUTE
                        || it == GNetUser.AudioStatus.PHONE_MASTER_MUTE) {
                    audioService.muteUser(userId)
                } else if (it == GNetUser.AudioStatus.VOIP_SELF_MUTE
                        || it == GNetUser.AudioStatus.PHONE_SELF_MUTE) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds a HandUpData from an SDK member. An unknown user (userId 0) is filled in from the
     * member with VOIP_ON audio. The type becomes live 2, phone 3, otherwise 1. For user-initiated
     * entries the state is handsup 1, speaking 2, else 0; for other operations it is invitedSpeak
     * 2, else 0.
     */
    private fun convertIHandsupMember(member: IHandsupMember):HandUpData{
        val user = userService.findUser(member.UserID())
        if(user.userId == 0L){
            user.userId = member.UserID()
            user.userName = member.Name()
            user.phoneNumber = member.PhoneNum()
            user.email = member.Email()
            user.imagePath = member.FaceURL()
            user.audioStatus = GNetUser.AudioStatus.VOIP_ON
        }
        val userType = when(member.Type()){
           HandsupUserType.live -> 2
           HandsupUserType.phone -> 3
           else -> 1
        }
        val state: Int = if(member.OperType() == HandupOperateType.userHandsup){
            when(member.Status()){
                HandsupStatus.handsup -> 1
                HandsupStatus.speaking -> 2
                else -> 0
            }
        }else{
            when(member.OperType()){
                HandupOperateType.invitedSpeak -> 2
                else -> 0
            }
        }
        val handUpData = HandUpData(user.userId, user, state, userType)
        // The optional fields are read inside the try, so a failing getter leaves the later fields
        // at their defaults while the entry is still returned with its id, user, state and type.
        try {
            handUpData.liveId = member.LiveID()
            handUpData.isVip = vipList.contains(user.umsUserId)
            handUpData.handUpTime = member.HandsupStamp()
            handUpData.speakTime = member.AllowSpeakStamp()
            handUpData.askJson = member.Content()
        }catch(e: Throwable){
            e.printStackTrace()
            LogUtil.e(TAG, "convertIHandsupMember error: ${e.message}")
        }
        return handUpData
    }

    /**
     * Only client users (type 1) are keyed this way; a live or phone entry with the same id has a
     * different key.
     */
    private fun getClientUserKey(userId: Long) = HandUpData.createUniqueKey(1, userId)

    /**
     * The audio status is recorded before allowing, so a later cancel can decide whether to mute.
     * The call is routed by userType, and a request to open video follows.
     */
    override fun allowSpeak(data: HandUpData) {
        data.user?.let { user->
            usersAudioMap[user.userId] = user.audioStatus
            when(data.userType){
                2 -> handsUpManager?.allowLiveMemberSpeak(data.liveId)
                3 -> handsUpManager?.allowPhoneMemberSpeak(user.phoneNumber)
                else -> handsUpManager?.allowClientMemberSpeak(user.userId)
            }
            CustomMessageService.requireOpenVideo(user)
        }
    }

    /**
     * Client-only variant: always goes through allowClientMemberSpeak by userId.
     */
    override fun allowSpeak(user: GNetUser?) {
        user?.let {
            usersAudioMap[user.userId] = user.audioStatus
            handsUpManager?.allowClientMemberSpeak(user.userId)
            CustomMessageService.requireOpenVideo(user)
        }
    }

    /**
     * Inside a coroutine, cancels each entry still in state 1 (raised, not speaking) with one
     * manager call per entry, putting its id into the list that matches its type. Entries without
     * a user are skipped, and non-holders get an empty list, so nothing is cancelled for them.
     */
    override fun cancelAllHandsUp() {
        canNotify = false
        launch {
            val needClearHandUpList = getHandUpList().filter {
                it.state == 1
            }.map {
                it.user?.run {
                    val userIds = mutableListOf<Long>()
                    val phoneNums = mutableListOf<String>()
                    val liveIds = mutableListOf<String>()
                    when(it.userType){
                        2 -> it.liveId?.let { id -> liveIds.add(id) }
                        3 -> phoneNumber?.let { number -> phoneNums.add(number) }
                        else -> userIds.add(it.userId)
                    }
                    cancelHandsUp(userIds, phoneNums, liveIds)
                }
            }
        }
        canNotify = true
        notifyHandUpListChanged()
    }
    /**
     * handUpState is reset to 0 before the request, so the later onCancelHandsup for the local
     * user reports a self-withdrawn hand.
     */
    override fun cancelHandsUp() {
        handUpState = 0
        cancelHandsUp(arrayListOf(userService.selfId))
    }

    /**
     * userType 1, 2 and 3 pick the id, live or phone list; any other type sends nothing, and a
     * phone user without a number sends an empty string.
     */
    fun cancelHandUp(data: HandUpData) {
        when(data.userType){
            0x01 -> cancelHandsUp(listOf(data.userId), emptyList(), emptyList())
            0x02 -> data.liveId?.let { cancelHandsUp(emptyList(), emptyList(), listOf(it)) }
            0x03 -> data.user?.let { cancelHandsUp(emptyList(), listOf(it.phoneNumber ?: ""), emptyList()) }
        }
    }

    /**
     * The phone and live lists default to null for client-only calls; the result is false when no
     * manager is available.
     */
    private fun cancelHandsUp(userIds: List<Long>, phoneNumbers: List<String>? = null, liveIDs: List<String>? = null) =
         handsUpManager?.cancelHandsup(userIds, phoneNumbers, liveIDs) ?: false

    /**
     * topIndex 0 means not pinned; the whole list is re-notified so its order can be redrawn.
     */
    fun cancelHandUpTop(handUpData: HandUpData) {
        handUpMap[handUpData.uniqueKey]?.let { it.topIndex = 0 }
        notifyHandUpListChanged()
    }

    /**
     * Scans the manager linearly and returns the first invitedSpeak entry for the user, or null
     * when there is none or no manager.
     */
    fun findSpeakingMember(userId: Long): IHandsupMember? {
        handsUpManager?.run {
            for(index in 0 until count()){
                val member = getAt(index)
                if(member.UserID() == userId && member.OperType() == HandupOperateType.invitedSpeak){
                    return member
                }
            }
        }
        return null
    }

    fun getHandAskData() = lastHandAskData

    fun getHandUpData(uniqueKey: String) = handUpMap[uniqueKey]

    /**
     * Non-holders always get an empty list, whatever the map holds.
     */
    override fun getHandUpList(): List<HandUpData> {
        //根据不同的角色，判断有没有权限收到举手列表消息
        return if (receiveAll()) handUpMap.values.toList() else ArrayList()
    }

    /**
     * The server hand-up state moves to 1 only when the SDK accepts the request.
     */
    override fun handUp(msg: String?) {
        LogUtil.i(TAG, "handUp: $msg")
        handsUpManager?.run {
            if (requestHandsup(msg)) {
                changeServerHandUp(1)
            }
        }
    }

    /**
     * The stop-speaking message, carrying an empty JSON object, is sent only when
     * checkIfNeedUnMuteBySelf returns false.
     */
    private fun sendStopSpeakMessage(userId: Long) {
        val shouldUnMute = checkIfNeedUnMuteBySelf(userId)
        var jsonString = ""
        try {
            jsonString = JSONObject().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!shouldUnMute) {
            CustomMessageService.stopSpeaking(userId, jsonString)
        }
    }

    /**
     * Records the audio status, like allowSpeak, so the mute rules can be applied when the speech
     * ends.
     */
    override fun inviteSpeak(user: GNetUser?) {
        user?.let {
            usersAudioMap[user.userId] = user.audioStatus
            handsUpManager?.inviteMemberToSpeak(user.userId)
            CustomMessageService.inviteSpeaking(user)
        }
    }

    override fun isHandUp() = userService.self.hasHandupRole()

    override fun isSpeaking() = userService.self.hasSpeakRole()

    /**
     * Becoming host withdraws one's own hand. Gaining or losing host changes what receiveAll
     * returns, so the list is rebuilt in either direction.
     */
    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        if (newUser?.isMySelf == true) {
            cancelHandsUp()
            notifyCancelHandUp()
        }
        if ((newUser?.isMySelf == true) || (oldUser?.isMySelf == true)) {
            initHandUpList()
        }
    }

    /**
     * Runs on any joint-host change for the local user, whether the role was granted or revoked.
     */
    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        if (user.isMySelf) {
            cancelHandsUp()
            notifyCancelHandUp()
            initHandUpList()
        }
    }

    /**
     * Acts only when the new main speaker is the local user and they still hold the hand-up or
     * speak role.
     */
    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        if (newUser?.isMySelf == true && (newUser.hasHandupRole() || newUser.hasSpeakRole())) {
            cancelHandsUp()
            notifyCancelHandUp()
        }
    }

    /**
     * Replaces the whole list, so each delivery is the complete VIP set.
     */
    override fun onReceiveVips(vips: List<Long>) {
        vipList.clear()
        vipList.addAll(vips)
    }

    override fun onUsersInitialed() {
        initHandUpList()
    }

    /**
     * Only client entries are removed, because keys are built with type 1; live and phone entries
     * are untouched.
     */
    override fun onUsersRemoved(userList: List<GNetUser>) {
        userList.forEach {
            usersAudioMap.remove(it.userId)
            val uniqueKey = getClientUserKey(it.userId)
            val removedHandUp = handUpMap.remove(uniqueKey)
            removedHandUp?.let { data -> notifyHandUpDataRemoved(data)}
            speakNotInHandsSet.remove(uniqueKey)
        }
    }

    fun setHandAskData(askData: HandAskData?) {
        lastHandAskData = askData
    }

    /**
     * The new index is the current maximum plus one, so the latest pin ranks highest: a maximum of
     * 3 gives 4, and an empty or unpinned map gives 1. The target is matched by HandUpData
     * equality.
     */
    fun setHandUpTop(handUpData: HandUpData) {
        val topIndex = (handUpMap.values.maxByOrNull { it.topIndex }?.topIndex ?: 0) + 1
        val topMap = LinkedHashMap<String, Unit>(handUpMap.size)
        handUpMap.forEach { (key, value) ->
            if (value == handUpData) value.topIndex = topIndex
            topMap[key] = Unit
        }
        notifyHandUpListChanged()
    }

    /**
     * Cancels through the manager by user type, then sends stop speaking for the user's id. With
     * auto-mute after speech enabled, each of the user's video streams is stopped, and a
     * close-video request is sent if there were any.
     */
    override fun stopSpeak(data: HandUpData) {
        data.user?.run {
            val userIds = mutableListOf<Long>()
            val phoneNums = mutableListOf<String>()
            val liveIds = mutableListOf<String>()
            when(data.userType){
                2 -> data.liveId?.let { id -> liveIds.add(id) }
                3 -> phoneNumber?.let { number -> phoneNums.add(number) }
                else -> userIds.add(data.userId)
            }
            cancelHandsUp(userIds, phoneNums, liveIds)
            sendStopSpeakMessage(userId)
            //发言人结束发言，视频自动关闭
            val stopVideoFlag = ConfigService.enableAutoMuteAfterEou()
            LogUtil.e(TAG,"stopVideoFlag: $stopVideoFlag")
            if (stopVideoFlag) {
                data.user?.run {
                    //关闭视频
                    streamIds?.forEach {textureId->
                        videoService.stopShare(textureId)
                    }
                    //提示更新视频状态
                    if(streamIds?.isNotEmpty() == true){
                        CustomMessageService.requireCloseVideo(this, false)
                    }
                }
            }
        }
    }

    /**
     * A copy is taken first so pinned topIndex values survive the clear. Only list holders load
     * members; others end with an empty map. invitedSpeak entries are merged afterwards: a
     * matching hand-up entry becomes state 2 with the invite's speak time, and an unmatched key
     * goes into speakNotInHandsSet.
     */
    private fun initHandUpList() {
        //参会者由于没有权限收到举手数据，防止以下情况：
        //1.已经授予发言但是由于操作顺序的原因，收到举手列表刷新通知数据里发言数据为空
        //2.角色变更后，重新刷新举手列表数据，丢失已有举手相关数据
        val originalHandUpMap = ConcurrentHashMap(handUpMap)
        handUpMap.clear()
        speakNotInHandsSet.clear()
        val speakingMap = LinkedHashMap<String,HandUpData>()
        if (receiveAll()) {
            LogUtil.d(TAG, "initHandUpList: ${handsUpManager?.count()}")
            handsUpManager?.let {
                val memberNum = it.count()
                for (pos in 0 until memberNum) {
                    val member = it.getAt(pos)
                    val handUpData = convertIHandsupMember(member)
                    if(member.OperType() == HandupOperateType.invitedSpeak){
                        speakingMap[handUpData.uniqueKey] = handUpData
                    }else{
                        handUpMap[handUpData.uniqueKey] = handUpData
                    }
                }
            }
        }
        speakingMap.forEach { (key, value) ->
            handUpMap[key]?.run {
                state = 2
                speakTime = value.speakTime
                handUpMap[key] = this
            } ?: speakNotInHandsSet.add(key)
        }
        // Restores each entry's topIndex from the copy; entries that are new since the last build
        // get 0.
        handUpMap
            .forEach { (key, value) ->
                value.topIndex = originalHandUpMap[key]?.topIndex ?: 0
            }
        originalHandUpMap.clear()
        notifyHandUpListChanged()
    }

    /**
     * Detaches from the SDK and user callbacks and drops the stored ask data.
     */
    override fun release() {
        super.release()
        lastHandAskData = null
        handsUpManager?.removeHandsupCallBackList(handUpCallback)
        userService.removeUserCallback(this)
        handsUpCallBackList.clear()
    }

    override fun stopSpeak(user: GNetUser?) {
        user?.let {
            cancelHandsUp(arrayListOf(user.userId))
            sendStopSpeakMessage(user.userId)
        }
    }

    /**
     * Read on every call, so which path a callback takes can change during a meeting when the role
     * changes.
     */
    private fun receiveAll() = ConfigService.hasShowHandUpListRole()

    companion object{
        private const val TAG = "HandUpService_Ext"
    }
}
