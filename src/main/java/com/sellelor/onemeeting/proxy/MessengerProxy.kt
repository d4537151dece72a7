/*
 * Adapts the SDK messenger held by SDKProxyManager to the meeting-side IMeetingMessenger
 * interface. Construction registers a message callback, a logger and a connection status callback
 * on that messenger, and init later turns an InitParam into a MessengerParam. Send calls wrap the
 * session id and text in a MessageInfo, and query calls convert SDK user and message records into
 * LiveUserInfo, LiveBarrageModel and CustomMessageModel lists. Chat queue updates passed to
 * handleChatQueueChanged are sorted by key and forwarded to MessageService.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context
import android.util.Log
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.sdk.messenger.IMessenger
import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.MessengerParam
import com.sellelor.sdk.messenger.ConnectStatusCallback
import com.sellelor.sdk.messenger.MessengerSDK
import com.sellelor.sdk.messenger.UserInfo
import com.cydelix.barrage.model.CustomMessageModel
import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.messenger.IMeetingMessenger
import com.cydelix.messenger.InitParam
import com.cydelix.messenger.LiveUserInfo
import com.cydelix.messenger.MessageService
import org.json.JSONArray
import org.json.JSONObject

class MessengerProxy(context: Context) : IMeetingMessenger {

    /**
     * Queue key prefixes and exact keys that getQueueType matches to choose how a chat queue entry
     * is dispatched.
     */
    companion object {
        private const val CHAT_DELETE = "chat_delete"
        private const val CHAT_MUTE = "chat_mute"
        private const val CHAT_VOICE_INVITE = "chat_voice_invite"
        private const val CHAT_VOICE = "chat_member_voice"
        private const val CHAT_REVIEW = "chat_review"
        private const val CHAT_MUTE_ALL = "mute_all"
    }

    /**
     * 自定义消息实例
     */
    private var customMessenger: IMessenger = SDKProxyManager.messenger

    /**
     * 自定义消息回调
     */
    private val messengerCallback: MessengerCallback by lazy { MessengerCallback(this) }

    /**
     * 消息日志
     */
    private val messengerLogger = MessengerLogger()

    /**
     * 网络连接状态回调
     */
    private val connectStatusCallback = ConnectStatusCallback()

    /**
     * Runs in the constructor, so registration happens before any call to init. Reading
     * messengerCallback here forces its lazy creation at once, and `this` is passed to it while
     * construction is still under way.
     */
    init {
        customMessenger.registerMessengerCallback(messengerCallback)
        MessengerSDK.initLogger(messengerLogger)
        customMessenger.registerConnectStatusChanged(connectStatusCallback)
    }

    /**
     * Copies each InitParam field into a MessengerParam; meetingUserId is passed as tempUserId.
     * The SDK messenger does the actual setup.
     */
    override fun init(context: Context, param: InitParam) {
        val appKey = param.appKey
        val token = param.token
        val accid = param.accId
        val roomId = param.roomId
        val env = param.env
        val tempConfId = param.tempConfId
        val selfName = param.selfName
        val role = param.role
        val meetingUserId = param.meetingUserId
        val templateRole = param.templateRole
        val templateRoleName = param.templateRoleName
        val messengerParam = MessengerParam(appKey, token, accid, roomId, env, tempConfId, selfName, role, tempUserId = meetingUserId, templateRole = templateRole, templateRoleName = templateRoleName)
        customMessenger.init(messengerParam)
    }

    /**
     * Rebuilt on each read from the SDK's current MessengerParam, and null when the SDK has none.
     * Only appKey, token, accId, roomId, tempConfId, selfName and role are copied back; env and
     * the template and meeting user fields are not set here.
     */
    override val initParam: InitParam?
        get() = customMessenger.getMessengerParam()?.let { param ->
            val initParam = InitParam()
            initParam.appKey = param.appKey
            initParam.token = param.token
            initParam.accId = param.accId
            initParam.roomId = param.roomId
            initParam.tempConfId = param.tempConfId
            initParam.selfName = param.selfName
            initParam.role = param.role
            initParam
        }

    /**
     * The four send methods differ only in which SDK call receives the MessageInfo, and return
     * whatever that call returns.
     */
    override fun sendMessage(sessionId: String, message: String): Boolean {
        return customMessenger.sendMessage(MessageInfo(toSessionId = sessionId, message = message))
    }

    override fun sendCustomMessage(sessionId: String, message: String): Boolean {
        return customMessenger.sendCustomMessage(MessageInfo(toSessionId = sessionId, message = message))
    }

    override fun sendChatRoomMessage(sessionId: String, message: String): String? {
        return customMessenger.sendChatRoomMessage(MessageInfo(toSessionId = sessionId, message = message))
    }

    override fun sendChatRoomCustomMessage(sessionId: String, message: String): Boolean {
        return customMessenger.sendChatRoomCustomMessage(MessageInfo(toSessionId = sessionId, message = message))
    }

    override fun onSelfNameChanged(userName: String?) {
        customMessenger.onSelfNameChanged(userName)
    }

    override fun onRoleChanged(newRole: Int) {
        customMessenger.onRoleChanged(newRole)
    }

    override fun onQSUserRoomIdChanged(roomId: Long) {
        customMessenger.onQSUserRoomIdChanged(roomId)
    }

    override fun release() {
        customMessenger.release()
    }

    override suspend fun getMemberList(userId: String, pageSize: Int): List<LiveUserInfo>? {
        return null
    }

    /**
     * Returns null both when the SDK returns null and when it returns an empty list, so callers
     * cannot tell the two apart.
     */
    override suspend fun getMemberList(enterTime: Long, pageSize: Int): List<LiveUserInfo>? {
        val userList = customMessenger.getMemberList(enterTime, pageSize)
        if (userList != null && userList.isNotEmpty()) {
            return switchUserToLiveUser(userList)
        }
        return null
    }

    override suspend fun getMemberCount(): Int? {
        return customMessenger.getMemberCount()
    }

    /**
     * Unlike the member list calls, this returns an empty list, not null, when the SDK finds no
     * users.
     */
    override suspend fun getLiveUsers(idList: List<String>): List<LiveUserInfo> {
        val userList = customMessenger.getMemberByIds(idList)
        if (userList != null && userList.isNotEmpty()) {
            return switchUserToLiveUser(userList)
        }
        return emptyList()
    }

    /**
     * Looks up a single id and converts the whole result list, then returns only its first
     * element.
     */
    override suspend fun getLiveUser(accid: String): LiveUserInfo? {
        val userList = customMessenger.getMemberByIds(listOf(accid))
        if (userList != null && userList.isNotEmpty()) {
            return switchUserToLiveUser(userList)[0]
        }
        return null
    }

    /**
     * Makes one LiveUserInfo per UserInfo and keeps the input order. userId becomes liveId, and
     * the other fields are copied under the same names.
     */
    fun switchUserToLiveUser(list: List<UserInfo>): List<LiveUserInfo> {
        val liveUserList = ArrayList<LiveUserInfo>()
        for (userInfo in list) {
            val liveUser = LiveUserInfo()
            liveUser.liveId = userInfo.userId
            liveUser.avatar = userInfo.avatar
            liveUser.userName = userInfo.userName
            liveUser.company = userInfo.company
            liveUser.group = userInfo.group
            liveUser.role = userInfo.role
            liveUser.roleId = userInfo.roleId
            liveUser.email = userInfo.email
            liveUser.countryCode = userInfo.countryCode
            liveUser.phone = userInfo.phone
            liveUser.country = userInfo.country
            liveUser.tempUserId = userInfo.tempUserId
            liveUser.enterTime = userInfo.enterTime
            liveUser.tags = userInfo.tags
            liveUser.extraInfo = userInfo.extraInfo
            liveUserList.add(liveUser)
        }
        return liveUserList
    }

    /**
     * A null SDK result becomes an empty list, so this never returns null even though the type
     * allows it. roomId is copied here but not in the custom message variant.
     */
    override suspend fun getHistoryMessages(): List<LiveBarrageModel>? {
        val messageInfoList = customMessenger.getHistoryMessageList().orEmpty()
        val barrageList = ArrayList<LiveBarrageModel>()
        for (messageInfo in messageInfoList) {
            val barrage = LiveBarrageModel()
            barrage.uuid = messageInfo.uuid
            barrage.nickName = messageInfo.nickName
            barrage.message = messageInfo.message
            barrage.role = messageInfo.role
            barrage.fromSessionId = messageInfo.fromSessionId
            barrage.toSessionId = messageInfo.toSessionId
            barrage.templateRoleName = messageInfo.templateRoleName
            barrage.templateRole = messageInfo.templateRole
            barrage.roomId = messageInfo.roomId
            barrageList.add(barrage)
        }
        return barrageList
    }

    /**
     * Same conversion as getHistoryMessages, but it also copies time, using 0 when the SDK has
     * none, and it does not copy roomId.
     */
    override suspend fun getCustomHistoryMessages(): List<CustomMessageModel>? {
        val messageInfoList = customMessenger.getCustomHistoryMessageList().orEmpty()
        val messageList = ArrayList<CustomMessageModel>()
        for (messageInfo in messageInfoList) {
            val chat = CustomMessageModel()
            chat.uuid = messageInfo.uuid
            chat.nickName = messageInfo.nickName
            chat.message = messageInfo.message
            chat.role = messageInfo.role
            chat.fromSessionId = messageInfo.fromSessionId
            chat.toSessionId = messageInfo.toSessionId
            chat.templateRoleName = messageInfo.templateRoleName
            chat.templateRole = messageInfo.templateRole
            chat.time = messageInfo.time ?: 0L
            messageList.add(chat)
        }
        return messageList
    }

    override suspend fun getChatQueue(key: String, dataType: Int): String? {
        return customMessenger.getChatQueue(key, dataType)
    }

    /**
     * Treats tag as a JSON array string and checks whether any element, read as a string, equals
     * filterTag. For example, tag ["a","b"] with filterTag "b" gives true. A null tag or a string
     * that will not parse gives false; parse failures are only logged.
     */
    internal fun filterTag(tag: String?, filterTag: String): Boolean {
        if (tag == null) {
            return false
        } else {
            try {
                val jsonArray = JSONArray(tag)
                for (i in 0 until jsonArray.length()) {
                    if (jsonArray.optString(i) == filterTag) {
                        return true
                    }
                }
            } catch (e: Exception) {
                Log.e("CustomMessenger", "filterTag fail")
            }
        }
        return false
    }

    /**
     * Handles each entry in the map on its own, and the key parameter is not used. Most types pass
     * the entry key and raw value to MessageService.onChatRoomQueueChanged, while delete, review
     * and mute-all entries go to their own MessageService handlers.
     */
    internal fun handleChatQueueChanged(key: String, map: Map<String, String?>) {
        for (itemKey in map.keys) {
            val queueType = getQueueType(itemKey)
            when (queueType) {
                QueueType.CHAT_VOICE -> {
                    val content = map[itemKey]
                    MessageService.onChatRoomQueueChanged(itemKey, content)
                }
                QueueType.CHAT_DELETE -> {
                    val content = map[itemKey]
                    // Null, empty or "{}" delete content is skipped, and the loop moves on to the
                    // next entry.
                    if (!isContentValid(content)) {
                        continue
                    }
                    // The content must be a JSON object. Each top-level key is reported as a
                    // deleted message id, and the values are ignored.
                    val json = JSONObject(content!!)
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        MessageService.onMessageDeleted(keys.next())
                    }
                }
                QueueType.CHAT_VOICE_INVITE -> {
                    val content = map[itemKey]
                    MessageService.onChatRoomQueueChanged(itemKey, content)
                }
                QueueType.CHAT_MUTE -> {
                    val content = map[itemKey]
                    MessageService.onChatRoomQueueChanged(itemKey, content)
                }
                QueueType.CHAT_REVIEW -> {
                    val content = map[itemKey]
                    MessageService.onChatReviewChanged(content)
                }
                QueueType.CHAT_MUTE_ALL -> {
                    val content = map[itemKey]
                    MessageService.onMuteAll(content)
                }
                else -> {
                    val content = map[itemKey]
                    MessageService.onChatRoomQueueChanged(itemKey, content)
                }
            }
        }
    }

    /**
     * Prefix checks run in this order, and the first match wins. For example, "chat_mute_12" gives
     * CHAT_MUTE and "chat_member_voice_3" gives CHAT_VOICE. Review and mute-all need the exact
     * key, so "chat_review_1" falls through to OTHER.
     */
    private fun getQueueType(key: String): QueueType {
        return when {
            key.startsWith(CHAT_VOICE) -> {
                QueueType.CHAT_VOICE
            }
            key.startsWith(CHAT_DELETE) -> {
                QueueType.CHAT_DELETE
            }
            key.startsWith(CHAT_VOICE_INVITE) -> {
                QueueType.CHAT_VOICE_INVITE
            }
            key.startsWith(CHAT_MUTE) -> {
                QueueType.CHAT_MUTE
            }
            key == CHAT_REVIEW -> {
                QueueType.CHAT_REVIEW
            }
            key == CHAT_MUTE_ALL -> {
                QueueType.CHAT_MUTE_ALL
            }
            else -> {
                QueueType.OTHER
            }
        }
    }

    /**
     * Only null, "" and the literal "{}" are rejected. Something like "{ }" passes and is handed
     * to the JSON parser.
     */
    private fun isContentValid(content: String?): Boolean {
        return content != null && content != "" && content != "{}"
    }

    /**
     * OTHER covers every key that getQueueType cannot match, and such entries are forwarded
     * unchanged like the voice and mute types.
     */
    internal enum class QueueType {
        CHAT_DELETE,
        CHAT_MUTE,
        CHAT_VOICE,
        CHAT_VOICE_INVITE,
        CHAT_REVIEW,
        CHAT_MUTE_ALL,
        OTHER
    }

}
