/*
 * Adapts the shared IMessenger to the LiveMessenger interface used by the live module, so the live
 * code never touches the messenger SDK types directly. Outgoing calls turn QSMessageInfo and
 * MessengerInitParam into SDK objects and forward them. Incoming SDK callbacks are turned back
 * into QS beans and routed to LiveMessageDispatcher. Chat queue updates are sorted by key into
 * deletion, mute, hand-raise, invite, review and mute-all events, and any other key is passed
 * through with its raw value. The init block installs a logger and registers both callbacks when
 * the object is constructed, before connectChatRoom hands parameters to the messenger.
 */
package com.sellelor.onemeeting.proxy

import com.sellelor.live.LiveMessenger
import com.sellelor.live.bean.MessengerInitParam
import com.sellelor.live.bean.QSLiveUserInfo
import com.sellelor.live.bean.QSMessageInfo
import com.sellelor.live.service.LiveMessageDispatcher
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.sdk.messenger.ConnectStatusCallback
import com.sellelor.sdk.messenger.IMessenger
import com.sellelor.sdk.messenger.LoggerCallBack
import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.MessengerCallback
import com.sellelor.sdk.messenger.MessengerLogger
import com.sellelor.sdk.messenger.MessengerParam
import com.sellelor.sdk.messenger.MessengerSDK
import com.sellelor.sdk.messenger.UserInfo
import org.json.JSONObject

class LiveProxy : LiveMessenger {

    /**
     * Read once from SDKProxyManager at construction; every override in this class forwards to
     * this instance.
     */
    private val customMessenger: IMessenger = SDKProxyManager.messenger

    /**
     * getQueueType matches this key and the next three by prefix, so a key such as
     * "chat_delete_42" still counts as a deletion.
     */
    private val CHAT_DELETE = "chat_delete"         // 删除某条消息
    private val CHAT_MUTE = "chat_mute"             // 禁言某个user
    private val CHAT_VOICE = "chat_member_voice"    // 用于举手
    private val CHAT_VOICE_INVITE = "chat_voice_invite"    // 用于主办主动邀请嘉宾上麦
    private val CHAT_REVIEW = "chat_review"         // 直播间和聊天是否审核
    /**
     * CHAT_REVIEW and CHAT_MUTE_ALL are matched only by exact equality, so "mute_all_x" falls
     * through to OTHER.
     */
    private val CHAT_MUTE_ALL = "mute_all"

    /**
     * Registered on the messenger in init; each override converts the SDK payload into a QS bean
     * where needed and forwards it to the matching LiveMessageDispatcher event.
     */
    private val messageCallback = object : MessengerCallback {

        override fun onAnnouncementChanged(announcement: String) {
            LiveMessageDispatcher.onAnnouncementChanged(announcement)
        }

        // Only six fields are copied here, so isSelf, templateRole and templateRoleName keep their
        // bean defaults, unlike room messages.
        override fun onChatCustomMessageReceived(messageInfo: MessageInfo) {
            val info = QSMessageInfo().apply {
                uuid = messageInfo.uuid
                fromSessionId = messageInfo.fromSessionId
                toSessionId = messageInfo.toSessionId
                nickName = messageInfo.nickName
                message = messageInfo.message
                role = messageInfo.role
            }
            LiveMessageDispatcher.onReceiveChatRoomCustomMessage(info)
        }

        // Each entry carries one queue item under "key" and "value"; an entry missing either or
        // holding an empty string is skipped. Each valid pair is replayed through
        // onChatQueueChanged as a one-entry map, so batch and single updates follow one path.
        // Example: [{key=chat_delete_1, value={"m1":1}}, {key=x}] dispatches
        // onMessageDeleted("m1") and drops the second entry.
        override fun onChatQueueBatchAdded(fromAccount: String, mapList: List<Map<String, String>>) {
            for (data in mapList) {
                val key = data["key"]
                val value = data["value"]
                if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
                    continue
                }
                onChatQueueChanged(fromAccount, mutableMapOf(Pair(key, value)))
            }
        }

        // fromAccount is the account that changed the queue; it is used only for hand-raise
        // cancellation and invites.
        override fun onChatQueueChanged(fromAccount: String, map: Map<String, String>) {
            val iterator = map.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                when (getQueueType(key)) {
                    QueueType.CHAT_DELETE -> {
                        // The value is a JSON object whose keys are message ids; its values are
                        // ignored. Null, empty or "{}" values send nothing.
                        val dataStr = map[key]
                        if (isContentValid(dataStr)) {
                            // The !! cannot fail because isContentValid has already rejected null.
                            val data = JSONObject(dataStr!!)
                            val ids = data.keys()
                            while (ids.hasNext()) {
                                val msgId = ids.next()
                                LiveMessageDispatcher.onMessageDeleted(msgId)
                            }
                        }
                    }
                    QueueType.CHAT_MUTE -> {
                        val dataStr = map[key]
                        if (isContentValid(dataStr)) {
                            val data = JSONObject(dataStr!!)
                            val ids = data.keys()
                            while (ids.hasNext()) {
                                val muteId = ids.next()
                                // Each key must split on "|" into exactly four parts; only the
                                // first part is forwarded. Example: "u1|a|b|c" calls
                                // onMemberMuted("u1"), while "u1|a" is skipped.
                                val infoList = muteId.split("|")
                                if (infoList.size != 4) {
                                    continue
                                }

                                LiveMessageDispatcher.onMemberMuted(infoList[0])
                            }
                        }
                    }
                    QueueType.CHAT_VOICE -> {
                        // 有人取消举手
                        val dataStr = map[key]
                        // An empty, null or "{}" value is read as fromAccount withdrawing its
                        // raised hand; continue then moves to the next queue key, not the next
                        // JSON id.
                        if (!isContentValid(dataStr)) {
                            LiveMessageDispatcher.onMemberCancelRequest(fromAccount)
                            continue
                        }

                        val data = JSONObject(dataStr!!)
                        val ids = data.keys()
                        while (ids.hasNext()) {
                            val voiceId = ids.next()
                            // Same four-part rule as mutes; the first part is reported as the
                            // member who raised a hand.
                            val infoList = voiceId.split("|")
                            if (infoList.size != 4) {
                                continue
                            }

                            LiveMessageDispatcher.onMemberRequest(infoList[0])
                        }
                    }
                    QueueType.CHAT_VOICE_INVITE -> {
                        val dataStr = map[key]
                        if (isContentValid(dataStr)) {
                            val data = JSONObject(dataStr!!)
                            val ids = data.keys()
                            while (ids.hasNext()) {
                                val inviteId = ids.next()
                                val infoList = inviteId.split("|")
                                if (infoList.size != 4) {
                                    continue
                                }

                                // Forwards both the first part of the id and fromAccount, the
                                // account that wrote the invite.
                                LiveMessageDispatcher.onHostRequest(infoList[0], fromAccount)
                            }
                        }
                    }

                    QueueType.CHAT_REVIEW -> {
                        // Review and mute-all states are forwarded as raw strings, which may be
                        // null; no JSON parsing happens here.
                        LiveMessageDispatcher.onChatReviewChanged(map[key])
                    }

                    QueueType.CHAT_MUTE_ALL -> {
                        LiveMessageDispatcher.onMuteAll(map[key])
                    }
                    else -> {
                        // Any unclassified key reaches the dispatcher unchanged, together with its
                        // raw value.
                        LiveMessageDispatcher.onChatRoomQueueChanged(key, map[key])
                    }
                }
            }
        }

        // Deletions are not classified by type; every removed key and its value is forwarded
        // as-is.
        override fun onChatQueueDeleted(fromAccount: String, map: Map<String, String>) {
            for (key in map.keys) {
                LiveMessageDispatcher.onChatRoomQueueDeleted(key, map[key])
            }
        }

        override fun onChatRoomMessageReceived(messageInfo: MessageInfo) {
            val info = QSMessageInfo().apply {
                uuid = messageInfo.uuid
                fromSessionId = messageInfo.fromSessionId
                toSessionId = messageInfo.toSessionId
                nickName = messageInfo.nickName
                message = messageInfo.message
                role = messageInfo.role
                // getLiveParam rebuilds the parameters from the messenger on each call; when it
                // returns null, the sender is compared with null.
                isSelf = messageInfo.fromSessionId == getLiveParam()?.accId
                templateRole = messageInfo.templateRole
                templateRoleName = messageInfo.templateRoleName
            }
            LiveMessageDispatcher.onReceiveChatRoomMessage(info)
        }

        override fun onCustomMessageReceived(messageInfo: MessageInfo) {
            val info = QSMessageInfo().apply {
                uuid = messageInfo.uuid
                fromSessionId = messageInfo.fromSessionId
                toSessionId = messageInfo.toSessionId
                nickName = messageInfo.nickName
                message = messageInfo.message
                role = messageInfo.role
            }
            LiveMessageDispatcher.onReceivePrivateCustomMessage(info)
        }

        override fun onKickOut() {
            LiveMessageDispatcher.onKickOut()
        }

        override fun onMemberAdd(list: List<String>) {
            LiveMessageDispatcher.onMemberAdd(list)
        }

        override fun onMemberChanged(list: List<String>) {
            LiveMessageDispatcher.onMemberChanged(list)
        }

        override fun onMemberRemoved(liveIds: List<String>) {
            LiveMessageDispatcher.onMemberRemoved(liveIds)
        }

        override fun onMembersAdd(list: List<UserInfo>) {
            // Copies each SDK UserInfo into a QSLiveUserInfo and collects the results in a new
            // ArrayList for the dispatcher.
            val userList = list.toMutableList().mapTo(ArrayList()) { info ->
                QSLiveUserInfo().apply {
                    userId = info.userId
                    avatar = info.avatar
                    userName = info.userName
                    role = info.role
                    email = info.email
                    phone = info.phone
                    tempUserId = info.tempUserId
                    tags = info.tags
                }
            }
            LiveMessageDispatcher.onMembersAdd(userList)
        }

        override fun onMessageReceived(messageInfo: MessageInfo) {
            val info = QSMessageInfo().apply {
                uuid = messageInfo.uuid
                fromSessionId = messageInfo.fromSessionId
                toSessionId = messageInfo.toSessionId
                nickName = messageInfo.nickName
                message = messageInfo.message
                role = messageInfo.role
            }
            LiveMessageDispatcher.onReceivePrivateMessage(info)
        }
    }

    /**
     * The four prefix checks do not overlap one another, so their order does not change the
     * result. A key that matches none of the checks becomes OTHER.
     */
    private fun getQueueType(key: String): QueueType {
        return if (key.startsWith(CHAT_DELETE)) {
            QueueType.CHAT_DELETE
        } else if (key.startsWith(CHAT_MUTE)) {
            QueueType.CHAT_MUTE
        } else if (key.startsWith(CHAT_VOICE_INVITE)) {
            QueueType.CHAT_VOICE_INVITE
        } else if (key.startsWith(CHAT_VOICE)) {
            QueueType.CHAT_VOICE
        } else if (key == CHAT_REVIEW) {
            QueueType.CHAT_REVIEW
        } else if (key == CHAT_MUTE_ALL) {
            QueueType.CHAT_MUTE_ALL
        } else {
            QueueType.OTHER
        }
    }

    /**
     * Null, "" and exactly "{}" are invalid. A spaced form such as "{ }" passes and is then parsed
     * as JSON.
     */
    private fun isContentValid(content: String?): Boolean {
        return !(content.isNullOrEmpty() || content == "{}")
    }

    /**
     * Overrides nothing, so status changes are handled by ConnectStatusCallback's own
     * implementations; it is still registered in init.
     */
    private val connectStatusCallback = object : ConnectStatusCallback() {

    }

    /**
     * Every method body is empty, so any log output the SDK sends to this logger is discarded.
     */
    private val messengerLogger = object : MessengerLogger {
        override fun logComplete() {
        }

        override fun logInit(logPath: String?, level: Int, callback: LoggerCallBack?) {
        }

        override fun severe(tag: String?, content: String?) {
        }

        override fun warn(tag: String?, content: String?) {
        }

        override fun info(tag: String?, content: String?) {
        }

        override fun config(tag: String?, content: String?) {
        }

        override fun fine(tag: String?, content: String?) {
        }

        override fun finer(tag: String?, content: String?) {
        }

        override fun finest(tag: String?, content: String?) {
        }

        override fun debug(tag: String?, content: String?) {
        }

        override fun error(tag: String?, content: String?) {
        }

        override fun flush() {
        }
    }

    /**
     * Runs at construction, so messageCallback and connectStatusCallback are already registered
     * before connectChatRoom calls init on the messenger.
     */
    init {
        MessengerSDK.initLogger(messengerLogger)
        customMessenger.registerMessengerCallback(messageCallback)
        customMessenger.registerConnectStatusChanged(connectStatusCallback)
    }

    /**
     * The arguments are positional, so a change in MessengerParam's constructor order could
     * silently misassign values of the same type. tempUserId is not passed here, although
     * getLiveParam reads it back.
     */
    override fun connectChatRoom(initParam: MessengerInitParam) {
        val param = with(initParam) {
            MessengerParam(
                appKey,
                token,
                accId,
                roomId,
                null,
                tempConfId,
                selfName,
                role,
                email,
                phone,
                company,
                country,
                avatar,
                viewerId,
                null,
                1
            )
        }
        customMessenger.init(param)
    }

    override fun disconnectChatRoom() {
        // Releases the shared messenger; the callbacks registered in init are not unregistered
        // here.
        customMessenger.release()
    }

    override suspend fun getAnnouncement(): String? {
        return customMessenger.getAnnouncement()
    }

    override suspend fun getAnnouncementList(): List<String> {
        // Announcements are stored as a chat queue list under the "anncmnt_" key; a null result
        // becomes an empty list.
        return customMessenger.getChatQueueList("anncmnt_") ?: ArrayList()
    }

    override suspend fun getChatQueue(key: String, dataType: Int): String? {
        return customMessenger.getChatQueue(key, dataType)
    }

    override suspend fun getGoodsList(): List<String> {
        // Goods are read from fixed chat queue keys; like announcements, a null list becomes
        // empty.
        return customMessenger.getChatQueueList("onsale_goods") ?: ArrayList()
    }

    override suspend fun getGoodsOrder(): String? {
        return customMessenger.getChatQueue("goods_order", 0)
    }

    override suspend fun getGoodsPushing(): String? {
        return customMessenger.getChatQueue("pushing_goods", 0)
    }

    /**
     * Uses the same mapping as onChatRoomMessageReceived, including isSelf. getLiveParam is called
     * once per message, and a null history yields an empty list.
     */
    override suspend fun getHistoryMessageList(): MutableList<QSMessageInfo> {
        return customMessenger.getHistoryMessageList().orEmpty().mapTo(ArrayList()) { info ->
            QSMessageInfo().apply {
                uuid = info.uuid
                fromSessionId = info.fromSessionId
                toSessionId = info.toSessionId
                nickName = info.nickName
                message = info.message
                role = info.role
                isSelf = info.fromSessionId == getLiveParam()?.accId
                templateRole = info.templateRole
                templateRoleName = info.templateRoleName
            }
        }
    }

    override fun getLiveParam(): MessengerInitParam? {
        // Returns null when the messenger has no parameters; otherwise it builds a new
        // MessengerInitParam on each call.
        val param = customMessenger.getMessengerParam() ?: return null

        return with(param) {
            MessengerInitParam(
                appKey = appKey,
                token = token,
                accId = accId,
                roomId = roomId,
                tempConfId = tempConfId,
                selfName = selfName,
                role = role,
                email = email,
                phone = phone,
                company = company,
                country = country,
                avatar = avatar,
                tempUserId = tempUserId,
                viewerId = viewerId
            )
        }
    }

    override suspend fun getMemberById(userId: String): QSLiveUserInfo? {
        // Asks for a single id and uses only the first result; an empty or null list gives null.
        val userInfos: List<UserInfo>? = customMessenger.getMemberByIds(listOf(userId))
        if (!userInfos.isNullOrEmpty()) {
            val info = userInfos[0]
            return QSLiveUserInfo().apply {
                this.userId = info.userId
                userName = info.userName
                avatar = info.avatar
                role = info.role
                email = info.email
                phone = info.phone
                tempUserId = info.tempUserId
                tags = info.tags
            }
        }
        return null
    }

    override suspend fun getMemberCount(): Int? {
        return customMessenger.getMemberCount()
    }

    override suspend fun getMemberList(userId: String, pageSize: Int): MutableList<QSLiveUserInfo>? {
        // Unlike getAnnouncementList, a null member list from the messenger stays null instead of
        // becoming empty.
        return customMessenger.getMemberList(userId, pageSize)?.mapTo(ArrayList()) { info ->
            QSLiveUserInfo().apply {
                this.userId = info.userId
                avatar = info.avatar
                userName = info.userName
                role = info.role
                email = info.email
                phone = info.phone
                tempUserId = info.tempUserId
                tags = info.tags
            }
        }
    }

    override fun kickOut(userId: String): Boolean {
        return customMessenger.kickOut(userId)
    }

    override fun onTempUserIdChanged(tempUserId: String?) {
        customMessenger.onTempUserIdChanged(tempUserId)
    }

    /**
     * Null text fields become empty strings, and uuid is not copied. The block argument is never
     * invoked in this method or the other three send methods.
     */
    override fun sendChatRoomCustomMessage(message: QSMessageInfo, block: (() -> Unit)?): Boolean {
        val info = MessageInfo(
            fromSessionId = message.fromSessionId ?: "",
            toSessionId = message.toSessionId ?: "",
            message = message.message ?: "",
            nickName = message.nickName ?: "",
            role = message.role
        )
        return customMessenger.sendChatRoomCustomMessage(info)
    }

    override fun sendChatRoomMessage(message: QSMessageInfo, block: (() -> Unit)?): String? {
        val info = MessageInfo(
            fromSessionId = message.fromSessionId ?: "",
            toSessionId = message.toSessionId ?: "",
            message = message.message ?: "",
            nickName = message.nickName ?: "",
            role = message.role
        )
        // Returns the messenger's string result unchanged, which may be null.
        return customMessenger.sendChatRoomMessage(info)
    }

    override fun sendPrivateCustomMessage(message: QSMessageInfo, block: (() -> Unit)?): Boolean {
        val info = MessageInfo(
            fromSessionId = message.fromSessionId ?: "",
            toSessionId = message.toSessionId ?: "",
            message = message.message ?: "",
            nickName = message.nickName ?: "",
            role = message.role
        )
        return customMessenger.sendCustomMessage(info)
    }

    override fun sendPrivateMessage(message: QSMessageInfo, block: (() -> Unit)?): Boolean {
        val info = MessageInfo(
            fromSessionId = message.fromSessionId ?: "",
            toSessionId = message.toSessionId ?: "",
            message = message.message ?: "",
            nickName = message.nickName ?: "",
            role = message.role
        )
        return customMessenger.sendMessage(info)
    }

    override suspend fun setAnnouncement(announcement: String): Boolean? {
        return customMessenger.setAnnouncement(announcement)
    }

    override suspend fun updateQueue(key: String, userId: String, value: String): Boolean? {
        // Writes value under key for userId; the messenger's result, which may be null, is
        // returned as-is.
        return customMessenger.updateChatQueue(key, userId, value)
    }

    /**
     * Categories produced by getQueueType; OTHER covers every key that is passed through
     * uninterpreted.
     */
    enum class QueueType {
        // 删除聊天
        CHAT_DELETE,
        // mute 成员
        CHAT_MUTE,
        // 申请上麦 或者 取消申请上麦
        CHAT_VOICE,
        // 邀请上麦
        CHAT_VOICE_INVITE,
        // 是否需要审核
        CHAT_REVIEW,
        // 直播间全部禁言
        CHAT_MUTE_ALL,
        OTHER
    }
}
