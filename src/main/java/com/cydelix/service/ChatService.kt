package com.cydelix.service

import android.annotation.SuppressLint
import android.text.TextUtils
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.cydelix.chat.bean.CustomData
import com.cydelix.chat.bean.ExtraInfo
import com.cydelix.chat.bean.InteractionModel
import com.cydelix.common.utils.GsonUtils
import com.cydelix.common.utils.StringUtils
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.db.bean.BeanRedPacketMessage
import com.cydelix.db.dao.DaoChatMessage
import com.cydelix.db.dao.DaoRedPacketMessage
import com.cydelix.interact.UserInfo
import com.cydelix.media.GNetMedia
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.messenger.MessageData
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.sdk.manager.ChatManager
import com.cydelix.service.base.IChatService
import com.cydelix.service.bean.GNetChatMessage
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.MessageContent
import com.cydelix.service.bean.isJsonObjectString
import com.cydelix.service.conf.ChatMsgAuditContent
import com.cydelix.service.conf.ChatMsgAuditReq
import com.cydelix.service.conf.toChatAuditSendTime
import com.cydelix.service.custom.ConfApiService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.IChatMessage
import com.tang.meetingsdk.bean.HistoryMessage
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class ChatService : IChatService() {
    private val gson: Gson by lazy { Gson() }
    private val mUserService: UserService? by lazy { ServiceManager.getService(UserService::class.java) }
    private val chatManager: ChatManager? by lazy { ChatManager.getInstance() }

    private val waitingRoomService: WaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }

    /* 消息回调接口集合 */
    internal val chatServiceCallBackList = CopyOnWriteArrayList<ChatServiceCallBack>()

    /* 会话id */
    private var mSessionId: Long = -1L

    private val self: GNetUser?
        get() = mUserService?.self

    private val messageListener = object : MessageListener {
        override fun onChatRoomMessageReceived(messageData: MessageData) {
            if (waitingRoomService.isInWaitingRoom()) {
                return
            }
            if (TextUtils.isEmpty(messageData.from)) {
                val chatMessage = GNetChatMessage(uniqueId)
                chatMessage.apply {
                    senderId = 0
                    uuid = messageData.uuid
                    senderName = messageData.nickName
                    receiverId = 0
                    receiverName = ""
                    timeStamp = System.currentTimeMillis().toString()
                    msgDate = formatDateTime("yyyy-MM-dd")
                    msgTime = formatDateTime("HH:mm:ss")
                    msgContent = messageData.message.trim().toString()
                    fromChatRoom = true
                    isSend = senderId == self?.userId
                    userAvatar = null
                    role = messageData.role
                    templateRoleName = messageData.templateRoleName
                    roomId = messageData.roomId
                }
                onChatRoomMessageReceived(chatMessage, 5)
            } else {
                val from = messageData.from
                val chatMessage = GNetChatMessage(uniqueId)
                chatMessage.apply {
                    senderId = if (TextUtils.isDigitsOnly(from)) from.toLong() else 0
                    val sender = mUserService?.findUser(senderId)
                    senderName = sender?.userName ?: messageData.nickName
                    receiverId = 0
                    receiverName = ""
                    timeStamp = System.currentTimeMillis().toString()
                    msgDate = formatDateTime("yyyy-MM-dd")
                    msgTime = formatDateTime("HH:mm:ss")
                    msgContent = messageData.message.trim().toString()
                    fromChatRoom = true
                    isSend = senderId == self?.userId
                    userAvatar = sender?.imagePath
                    role = messageData.role
                    templateRoleName = messageData.templateRoleName
                    roomId = messageData.roomId
                    messageId = messageData.messageId
                }
                onChatRoomMessageReceived(chatMessage, 6)
            }
        }

        override fun onMessageReceived(from: String, content: String) {
            if (waitingRoomService.isInWaitingRoom()) {
                return
            }
            val chatMessage = GNetChatMessage(uniqueId)
            val senderIdStr = if (from.contains("-")) {
                val split = from.split("-")
                split[1]
            } else from
            val selfUser = self ?: return
            chatMessage.apply {
                senderId = if (TextUtils.isDigitsOnly(senderIdStr)) senderIdStr.toLong() else 0
                val sender = mUserService?.findUser(senderId)
                senderName = sender?.userName
                receiverId = selfUser.userId
                receiverName = selfUser.userName
                timeStamp = System.currentTimeMillis().toString()
                msgDate = formatDateTime("yyyy-MM-dd")
                msgTime = formatDateTime("HH:mm:ss")
                msgContent = content.trim().toString()
                isSend = senderId == selfUser.userId
                userAvatar = sender?.imagePath
            }
            onMessageReceived(chatMessage, 3)
        }

        override fun onCustomMessageReceived(from: String, content: String) {
        }

        override fun onChatCustomMessageReceived(from: String, message: String) {
            try {
                if (waitingRoomService.isInWaitingRoom()) {
                    return
                }
                val jsonMessage = JSONObject(message)
                if (jsonMessage.has("type") && jsonMessage.getInt("type") == 1 && jsonMessage.has("data")) {
                    val jsonData = jsonMessage.getJSONObject("data")
                    val bizType = jsonData.getInt("bizType")
                    val action = jsonData.getInt("action")
                    if (bizType == 7 && action == 16) {
                        LogUtil.i(TAG, "onChatCustomMessageReceived, [$from]: $message")
                        val content = jsonData.getString("content")
                        chatServiceCallBackList.forEach { back ->
                            back.onEmojiReceived(content)
                        }
                    } else if (bizType == 5) {
                        LogUtil.i(TAG, "onChatCustomMessageReceived, [$from]: $message")
                        if (action == 12) {
                            // 收到红包
                            val redPacketMessage = BeanRedPacketMessage()
                            val content = jsonData.getString("content")
                            val json = JSONObject(content)
                            redPacketMessage.apply {
                                orderNo = json.getString("orderNo")
                                senderId = json.getLong("creatorUmsId")
                                tempUserId = json.getString("creatorTempId")
                                senderName = json.getString("creatorName")
                                receiverId = null
                                receiverName = null
                                createTime = json.getString("createTime")
                                customerCode = json.getString("customerCode")
                                confId = json.getString("confId")
                                tempConfId = json.getString("tempConfId")
                                confName = json.getString("confName")
                                compereUmsId = json.getLong("compereUmsId")
                                sourceType = json.getInt("sourceType")
                                redPacketType = json.getInt("redPacketType")
                                totalAmount = json.getLong("totalAmount")
                                totalNum = json.getInt("totalNum")
                                wishing = json.getString("wishing")
                                isOpened = false
                                isReceived = false
                                isFail = false
                            }
                            launch {
                                handleRedPacketMessage(from, this@ChatService, message, redPacketMessage)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                LogUtil.e(TAG, "json exception: ${e.message}", e)
            }
        }
    }

    /**
     * 构造方法
     */
    init {
        clearMessage(null)
        clearMessage("0")
        MessageService.addMessageListener(messageListener)
    }

    /**
     * 从GNetChatMessage构建数据库消息
     */
    private fun chatToDaoMessage(message: GNetChatMessage): BeanChatMessage {
        val bean = BeanChatMessage()
        bean.setCid(message.cid)
        bean.setSessionID(message.sessionId)
        bean.setChatType(message.chatType)
        bean.setMsgContent(message.msgContent)
        bean.setSenderId(message.senderId)
        bean.setSenderName(message.senderName)
        bean.setReceiverId(message.receiverId)
        bean.setReceiverName(message.receiverName)
        bean.setMessageID(message.messageId)
        bean.setConferenceId(ConfigService.cmdline?.cid)
        if (message.isSend) {
            bean.setIsSendMsg(1)
            bean.setStatus(1)
        } else {
            bean.setIsSendMsg(0)
            bean.setStatus(0)
        }
        // 弹幕开启时，会议室消息标记为已读
        val isBarrageShow = ConfigService.isBarrageOn && ConfigService.isLiveFromWeb() ||
                isBarrageSwitchOn() && !ConfigService.isLiveFromWeb()
        if (message.fromChatRoom && isBarrageShow) {
            bean.setStatus(1)
        }
        bean.setMsgTime(message.timeStamp)
        bean.setMsgDate(message.msgDate)
        bean.setLocal_receiver_time(message.msgTime)
        bean.setLocalSenderTime(message.msgTime)
        bean.setRedPacket(message.isRedPacket)
        bean.setRedPacketOrderNo(message.redPacketOrderNo)
        bean.setRole(message.role)
        return bean
    }

    private fun isBarrageSwitchOn(): Boolean {
        return PersistUtil.getInstance().getBoolean("keepBarrageOn", ConfigService.isBarrageOn)
    }

    /**
     * 从IChatMessage构建GNetChatMessage
     */
    private fun sdkToGNetMessage(message: IChatMessage?): GNetChatMessage? {
        var chatMessage: GNetChatMessage? = null
        if (message != null) {
            chatMessage = GNetChatMessage(uniqueId)
            chatMessage.apply {
                val senderId = message.SenderID()
                this.senderId = message.SenderID()
                senderName = message.SenderName()
                receiverId = message.ReciverID()
                receiverName = message.ReciverName()
                timeStamp = message.Stamp().toString()
                msgDate = formatDateTime("yyyy-MM-dd")
                msgTime = formatDateTime("HH:mm:ss")
                msgContent = message.Content().trim().toString()
                isSend = senderId == self?.userId
                userAvatar = mUserService?.findUser(message.SenderID())?.imagePath
            }
        }
        return chatMessage
    }

    /**
     * 解析消息数据体，返回数组第一个元素的value字段值，解析不到时返回原消息
     */
    private fun extractValueFromMessage(message: String?): String {
        if (StringUtils.isEmpty(message)) {
            return ""
        }
        return try {
            // 使用Gson解析 JSON 数组
            val jsonArray = Gson().fromJson(message, JsonElement::class.java)
            if (jsonArray.isJsonArray && jsonArray.asJsonArray.size() > 0) {
                // 获取第一个对象中的 value 值
                jsonArray.asJsonArray[0].asJsonObject["value"]?.asString ?: message ?: ""
            } else {
                message ?: ""
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to extract value from message: ${e.message}")
            message ?: ""
        }
    }

    private suspend fun sendAuditedMessage(
        user: GNetUser?,
        pDestUsers: String,
        media: GNetMedia,
        pMessage: String?
    ) {
        try {
            val confApiService: ConfApiService = ServiceManager.confApiService()
            // 构造审核请求参数
            val cmdline = ConfigService.cmdline
            val meetingInfo = ConfigService.meetingInfo
            val conferenceId = meetingInfo?.conferenceId ?: ""
            val resp = confApiService.chatMsgAudit(
                ChatMsgAuditReq(
                    userId = user?.userId ?: 0,
                    conferenceId = conferenceId,
                    tempConferenceId = cmdline?.confId ?: "",
                    scene = if (pDestUsers == "0") "group_chat" else "private_chat",
                    sendTime = System.currentTimeMillis().toChatAuditSendTime(),
                    from = (user?.umsUserId).toString(),
                    to = listOf(pDestUsers),
                    content = ChatMsgAuditContent(
                        text = extractValueFromMessage(pMessage)
                    ),
                    senderName = user?.userName ?: "",
                    msgId = System.currentTimeMillis(),
                    customContent = pMessage,
                    senderId = user?.userId?.toInt() ?: 0
                )
            )
            if (resp.code == 0) {
                dispatchChatCallbackOnMain {
                    sendMessageCallback(this@ChatService, pDestUsers, pMessage, media)
                }
            } else {
                // 审核未通过，记录错误即可
                LogUtil.e(TAG, "Chat message audit failed: ${resp.msg}")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Chat message audit failed: ${e.message}", e)
        }
    }

    private suspend fun sendAuditedMessage(
        pDestUsers: String,
        pMessage: String?
    ) {
        try {
            val confApiService: ConfApiService = ServiceManager.confApiService()
            val user = mUserService?.self
            // 构造审核请求参数
            val cmdline = ConfigService.cmdline
            val meetingInfo = ConfigService.meetingInfo
            val conferenceId = meetingInfo?.conferenceId ?: ""
            val resp = confApiService.chatMsgAudit(
                ChatMsgAuditReq(
                    userId = user?.userId ?: 0,
                    conferenceId = conferenceId,
                    tempConferenceId = cmdline?.confId ?: "",
                    scene = if (pDestUsers == "0") "group_chat" else "private_chat",
                    sendTime = System.currentTimeMillis().toChatAuditSendTime(),
                    from = (user?.umsUserId).toString(),
                    to = listOf(pDestUsers),
                    content = ChatMsgAuditContent(
                        text = extractValueFromMessage(pMessage)
                    ),
                    senderName = user?.userName ?: "",
                    msgId = System.currentTimeMillis(),
                    customContent = pMessage,
                    senderId = user?.userId?.toInt() ?: 0
                )
            )
            if (resp.code == 0) {
                dispatchChatCallbackOnMain {
                    val data = pMessage
                    sendMessageCallback(this@ChatService, pDestUsers, data)
                }
            } else {
                // 审核未通过，记录错误即可
                LogUtil.e(TAG, "Chat message audit failed: ${resp.msg}")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Chat message audit failed: ${e.message}", e)
        }
    }

    /**
     * 从GNetUser索引用户角色
     */
    private fun getRoleFromUser(user: GNetUser): Int {
        return when {
            user.isRoleMaster -> 1
            user.isJointHost -> 3
            user.isGuest -> 2
            else -> 0
        }
    }

    internal fun makeSelfChatMessage(
        uuid: String?,
        toUser: String?,
        msgContent: String?,
        pos: Int
    ) {
        LogUtil.d(TAG, "makeSelfChatMessage::pos==$pos")
        val chatMessage = GNetChatMessage(uniqueId)
        val receiverId = toUser?.toLong() ?: 0
        self?.let {
            chatMessage.apply {
                senderId = it.userId
                this.uuid = uuid
                senderName = it.userName
                this.receiverId = receiverId
                receiverName = mUserService?.findUser(receiverId)?.userName
                timeStamp = System.currentTimeMillis().toString()
                msgDate = formatDateTime("yyyy-MM-dd")
                msgTime = formatDateTime("HH:mm:ss")
                this.msgContent = msgContent
                isSend = true
                userAvatar = it.imagePath
                role = getRoleFromUser(it)
                templateRole = ConfigService.self?.customStr?.templateRole
                templateRoleName = ConfigService.self?.templateRole
                roomId = ConfigService.self?.currentRoomId ?: 0
            }
            if (chatMessage.isAllType) {
                onChatRoomMessageReceived(chatMessage, pos)
            } else {
                onMessageReceived(chatMessage, pos)
            }
        }
    }

    private fun message2String(message: IChatMessage?): String {
        return if (message != null) {
            "senderId= ${message.SenderID()}, senderName= ${message.SenderName()}, receiverId= ${message.ReciverID()}, receiverName= ${message.ReciverName()}, content= ${message.Content()}"
        } else {
            ""
        }
    }

    private fun onMessageReceived(chatMessage: GNetChatMessage?, pos: Int) {
        LogUtil.d(TAG, "onMessageReceived::pos==$pos")
        if (chatMessage != null) {
            if (StringUtils.isEmpty(chatMessage.uuid)) {
                insertToDb(chatMessage, pos)
                chatServiceCallBackList.forEach { back ->
                    back.onMessageReceived(chatMessage)
                }
            } else {
                chatServiceCallBackList.forEach { back ->
                    back.onMessageReceived(chatMessage)
                }
            }
        }
    }

    internal fun onChatRoomMessageReceived(chatMessage: GNetChatMessage, pos: Int) {
        if (isJsonObjectString(chatMessage.msgContent)) {
            val content = GsonUtils.fromJson(chatMessage.msgContent, MessageContent::class.java)
            LogUtil.d(TAG, "onChatRoomMessageReceived::pos==$pos;chatMessage==${content.name}")
        }
        if (StringUtils.isEmpty(chatMessage.uuid)) {
            insertToDb(chatMessage, pos)
            chatServiceCallBackList.forEach { back ->
                back.onChatRoomMessageReceived(chatMessage)
            }
        } else {
            chatServiceCallBackList.forEach { back ->
                back.onChatRoomMessageReceived(chatMessage)
            }
        }
    }

    private fun insertToDb(message: GNetChatMessage, pos: Int) {
        launch {
            val bean = chatToDaoMessage(message)
            withContext(Dispatchers.IO) {
                // 保存到数据库
                saveChatMessage(bean)
            }
            LogUtil.d(TAG, "insertToDb::pos==$pos")
            if (message.isAllType) {
                // 群组消息，更新群组未读数目
                updatePublicUnRead()
            } else {
                // 私聊消息
                updateUnRead(message.senderId.toString(), pos)
                // 计算总的私聊未读数量
                updateTotalPrivateUnRead(true, pos)
            }
            // 计算总的未读消息的数量
            updateTotalUnRead()
        }
    }

    /**
     * 清除会话未读信息
     * @param sessionId 会话id
     * @param isClearPublicChatCount 是否清除群组消息未读数目
     */
    fun clearUnReadBySession(sessionId: String?, isClearPublicChatCount: Boolean, pos: Int) {
        launch {
            // 清除数据库中该会话未读数目
            clearUnReadInDb(pos, sessionId, isClearPublicChatCount, this@ChatService)
        }
    }

    fun updateUnRead(sessionId: String?, pos: Int) {
        launch {
            updateUnReadCount(pos, sessionId, this@ChatService)
        }
    }

    /**
     * 更新群组消息未读数目
     * 1.通知未读消息更新
     */
    fun updatePublicUnRead() {
        updateUnRead("0", 3)
    }

    /**
     * 获取总的私聊未读数量
     * 1.通知总的未读消息更新
     */
    fun updateTotalPrivateUnRead(

        isCallTotalPrivateUnReadChanged: Boolean, pos: Int
    ) {
        launch {
            // 计算总的私聊未读数量
            updateTotalPrivateUnReadCount(pos, isCallTotalPrivateUnReadChanged, this@ChatService)
        }
    }

    /**
     * 计算总的未读消息的数量
     */
    fun updateTotalUnRead() {
        updateUnRead(null, 2)
    }

    private fun updateMessageToDb(senderId: Long, media: GNetMedia, pos: Int) {
        launch {
            // 更新聊天记录数据库
            saveMediaToDb(pos, senderId, media)
        }
    }

    /**
     * 添加回调
     */
    override fun addChatCallback(chatCallBack: ChatServiceCallBack) {
        if (!chatServiceCallBackList.contains(chatCallBack)) {
            chatServiceCallBackList.add(chatCallBack)
        }
    }

    /**
     * 删除回调
     */
    override fun removeChatCallback(chatCallBack: ChatServiceCallBack) {
        if (chatServiceCallBackList.contains(chatCallBack)) {
            chatServiceCallBackList.remove(chatCallBack)
        }
    }

    override fun getHistoryMessages(): List<HistoryMessage>? {
        return emptyList()
    }

    /**
     * 设置当前会话id
     */
    override fun setCurrentSession(sessionId: Long): Boolean {
        // 设置会话ID
        mSessionId = sessionId
        return true
    }

    /**
     * 发送消息
     */
    override fun sendMessage(pDestUsers: String?, pMessage: String?, sendRemote: Boolean): Boolean {
        LogUtil.i(TAG, "sendMessage to :$pDestUsers")
        var isSend = false
        if (pDestUsers != null && pDestUsers.isNotEmpty()) {
            if (ConfigService.isMeetingMsgAudit()) {
                // 加入审核队列，等待发送
                GlobalScope.launch(Dispatchers.IO) {
                    sendAuditedMessage(pDestUsers, pMessage)
                }
                return true
            } else {
                if (pDestUsers == "0") {// 公共群发
                    if (sendRemote) {
                        val sendChatRoomMessage = MessageService.sendChatRoomMessage(pMessage ?: "")
                        // 插入到本地，更新新消息通知
                        makeSelfChatMessage(sendChatRoomMessage, pDestUsers, pMessage, 2)
                        isSend = sendChatRoomMessage != null
                    } else {
                        // 插入到本地，更新新消息通知
                        makeSelfChatMessage(null, pDestUsers, pMessage, 7)
                        isSend = true
                    }
                } else {// 私聊
                    isSend = MessageService.sendMessage(pDestUsers, pMessage ?: "")
                    if (isSend) makeSelfChatMessage(null, pDestUsers, pMessage, 8)
                }
            }
        }
        return isSend
    }

    /**
     * 发送消息
     */
    override fun updateAndSendMessage(
        pDestUsers: String?, pMessage: String?, media: GNetMedia
    ): Boolean {
        LogUtil.i(TAG, "updateAndSendMessage to :$pDestUsers")
        var isSend = false
        if (pDestUsers != null && pDestUsers.isNotEmpty()) {
            val selfUser = self
            // 更新到本地
            selfUser?.let {
                updateMessageToDb(it.userId, media, 0)
            }
            if (ConfigService.isMeetingMsgAudit()) {
                // 加入审核队列，等待发送
                GlobalScope.launch(Dispatchers.IO) {
                    sendAuditedMessage(selfUser, pDestUsers, media, pMessage)
                }
                return true
            } else {
                if (pDestUsers == "0") {// 公共群发
                    val sendChatRoomMessage = MessageService.sendChatRoomMessage(pMessage ?: "")
                    isSend = sendChatRoomMessage != null
                } else {// 私聊
                    isSend = MessageService.sendMessage(pDestUsers, pMessage ?: "")
                }
            }
        }
        return isSend
    }

    override fun sendEmojiMessage(key: String) {
        val action = 16
        val customData = CustomData(
            data = InteractionModel(
                7, action, System.currentTimeMillis(), getMySelfUserInfo(), null, ExtraInfo(0), key
            )
        )
        val content = gson.toJson(customData)
        MessageService.sendChatRoomCustomMessage(content)
    }

    /**
     * 获取用户信息
     */
    private fun getMySelfUserInfo(): UserInfo? {
        val selfUser = self
        val liveUser = ConfigService.liveUser
        return if (selfUser != null && liveUser != null) {
            UserInfo(
                tempUserId = selfUser.userId,
                userId = selfUser.umsUserId,
                accId = liveUser.accId,
                name = selfUser.userName ?: "",
                phone = selfUser.phoneNumber ?: "",
                email = selfUser.email ?: "",
                group = selfUser.group.toString()
            )
        } else null
    }

    override fun saveMessages(pPathFile: String?, uUserID: Long): Boolean {
        val bRet: Boolean = chatManager?.saveMessages(pPathFile, uUserID) ?: false
        return if (bRet) {
            true
        } else false
    }

    /**
     * 清除历史消息
     */
    fun clearMessage(sessionId: String?) {
        GlobalScope.launch {
            clearMessageInDb(sessionId)
        }
    }

    /**
     * 释放相关资源
     */
    override fun release() {
        super.release()
        MessageService.removeMessageListener(messageListener)
        chatServiceCallBackList.clear()
        mSessionId = -1L
    }

    /**
     * 数据库中加载历史消息
     */
    fun getHistoryTextMessage(
        sessionId: String = "0", callback: (List<GNetChatMessage>) -> Unit
    ) {
        val targets = ArrayList<GNetChatMessage>()
        launch {
            loadHistoryTextMessages(sessionId, targets, callback)
        }
    }

    /**
     * 本地临时构建消息
     */
    override fun insertMessageLocal(pDestUsers: String?, pMessage: String?): Boolean {
        var isSend = false
        LogUtil.i(TAG, "insertMessageLocal to :$pDestUsers")
        // 插入到本地，更新新消息通知
        if (pDestUsers != null && pDestUsers.isNotEmpty()) {
            makeSelfChatMessage(null, pDestUsers, pMessage, 9)
            isSend = true
        }
        return isSend
    }

    /**
     * 本地构建自己发出的红包消息
     */
    fun makeSelfPacketMessage(
        sessionId: String?,
        message: String?,
        tempUserId: String,
        packetOrder: String
    ) {
        val chatMessage = GNetChatMessage(uniqueId)
        chatMessage.apply {
            senderId = if (TextUtils.isDigitsOnly(tempUserId)) tempUserId.toLong() else 0
            val sender = mUserService?.findUser(senderId)
            senderName = sender?.userName
            receiverId = 0
            receiverName = ""
            timeStamp = System.currentTimeMillis().toString()
            msgDate = formatDateTime("yyyy-MM-dd")
            msgTime = formatDateTime("HH:mm:ss")
            msgContent = message?.trim()?.toString()
            fromChatRoom = true
            userAvatar = sender?.imagePath
            isSend = true
            isRedPacket = true
            redPacketOrderNo = packetOrder
        }
        onMessageReceived(chatMessage, 1)
    }

    private suspend fun handleRedPacketMessage(
        from: String, service: ChatService, message: String, redPacketMessage: BeanRedPacketMessage
    ) {
        withContext(Dispatchers.IO) {
            DaoRedPacketMessage.getInstance().insert(redPacketMessage)
        }
        LogUtil.i(TAG, "red packet ${redPacketMessage.orderNo} from $from")
        val chatMessage = GNetChatMessage(uniqueId)
        chatMessage.apply {
            senderId = redPacketMessage.senderId
            senderName = redPacketMessage.senderName
            receiverId = 0
            receiverName = ""
            timeStamp = System.currentTimeMillis().toString()
            msgDate = formatDateTime("yyyy-MM-dd")
            msgTime = formatDateTime("HH:mm:ss")
            msgContent = message
            fromChatRoom = true
            isSend = senderId == self?.userId
            userAvatar = mUserService?.findUser(senderId)?.imagePath
            isRedPacket = true
            redPacketOrderNo = redPacketMessage.orderNo ?: ""
        }
        service.onChatRoomMessageReceived(chatMessage, 4)
    }

    private suspend fun dispatchChatCallbackOnMain(block: () -> Unit) {
        withContext(Dispatchers.Main) { block() }
    }

    /**
     * Sends a message the audit let through, as sendMessage / updateAndSendMessage do without audit.
     */
    private fun sendMessageCallback(service: ChatService, pDestUsers: String, pMessage: String?, media: GNetMedia? = null) {
        if (pDestUsers == "0") {
            val uuid = MessageService.sendChatRoomMessage(pMessage ?: "")
            if (media == null) service.makeSelfChatMessage(uuid, pDestUsers, pMessage, 2)
        } else {
            val isSend = MessageService.sendMessage(pDestUsers, pMessage ?: "")
            if (isSend && media == null) service.makeSelfChatMessage(null, pDestUsers, pMessage, 8)
        }
    }

    private fun saveChatMessage(bean: BeanChatMessage) {
        chatDao?.insert(bean)
    }

    private suspend fun clearUnReadInDb(pos: Int, sessionId: String?, isClearPublicChatCount: Boolean, service: ChatService) {
        withContext(Dispatchers.IO) {
            chatDao?.updateReadFlag(sessionId, true, isClearPublicChatCount)
        }
        LogUtil.d(TAG, "clearUnReadInDb::pos==$pos")
        service.updateUnRead(sessionId, pos)
        if (isClearPublicChatCount) {
            service.updatePublicUnRead()
        }
        service.updateTotalPrivateUnRead(true, pos)
        service.updateTotalUnRead()
    }

    private suspend fun updateUnReadCount(pos: Int, sessionId: String?, service: ChatService) {
        val cid = ConfigService.cmdline?.cid
        val count = withContext(Dispatchers.IO) { chatDao?.getUnReadCount(cid, sessionId) ?: 0L }
        LogUtil.d(TAG, "updateUnReadCount::pos==$pos, session=$sessionId, count=$count")
        service.chatServiceCallBackList.forEach { back ->
            when (sessionId) {
                null -> back.onTotalUnReadChanged(count)
                "0" -> back.onPublicUnReadChanged(sessionId, count)
                else -> back.onPrivateUnReadChanged(sessionId, count)
            }
        }
    }

    private suspend fun updateTotalPrivateUnReadCount(pos: Int, isCallTotalPrivateUnReadChanged: Boolean, service: ChatService) {
        val cid = ConfigService.cmdline?.cid
        val count = withContext(Dispatchers.IO) { chatDao?.getTotalPrivateUnReadCount(cid) ?: 0L }
        LogUtil.d(TAG, "updateTotalPrivateUnReadCount::pos==$pos, count=$count")
        if (isCallTotalPrivateUnReadChanged) {
            service.chatServiceCallBackList.forEach { back -> back.onTotalPrivateUnReadChanged(count) }
        }
    }

    /**
     * The uploaded file's message (its content names the file) gets the local path and the uploaded status.
     */
    private suspend fun saveMediaToDb(pos: Int, senderId: Long, media: GNetMedia) {
        val cid = ConfigService.cmdline?.cid
        LogUtil.d(TAG, "saveMediaToDb::pos==$pos")
        withContext(Dispatchers.IO) {
            chatDao?.updateMsgContentByMessageAndSenderId(cid, senderId, media.path, 1, media.name)
        }
    }

    private suspend fun clearMessageInDb(sessionId: String?) {
        val cid = ConfigService.cmdline?.cid
        withContext(Dispatchers.IO) {
            chatDao?.delete(cid, sessionId)
        }
    }

    private suspend fun loadHistoryTextMessages(
        sessionId: String, targets: ArrayList<GNetChatMessage>, callback: (List<GNetChatMessage>) -> Unit
    ) {
        val cid = ConfigService.cmdline?.cid
        val daoList = withContext(Dispatchers.IO) { chatDao?.select(cid, sessionId, -1, -1) }
        daoList?.filter { it.chatType == GNetChatMessage.CHAT_TYPE_TEXT.toLong() }?.forEach { bean ->
            val chatMessage = GNetChatMessage(bean.cid)
            chatMessage.apply {
                senderId = bean.senderId
                senderName = bean.senderName
                receiverId = bean.receiverId
                receiverName = bean.receiverName
                msgContent = bean.msgContent
                timeStamp = bean.msgTime
                msgDate = bean.msgDate
                msgTime = bean.local_receiver_time
                isSend = bean.isSendMsg == 1
                role = bean.role
            }
            targets.add(chatMessage)
        }
        callback(targets)
    }

    /**
     * 聊天接口回调
     */
    interface ChatServiceCallBack {
        /* 收到表情消息 */
        fun onEmojiReceived(key: String) {}

        /** 收到消息  */
        fun onMessageReceived(chatMessage: GNetChatMessage) {}

        /* 收到会议消息 */
        fun onChatRoomMessageReceived(chatMessage: GNetChatMessage) {}

        /* 总的未读消息的数量改变*/
        fun onTotalUnReadChanged(count: Long) {}

        /* 群组消息未读数改变*/
        fun onPublicUnReadChanged(sessionId: String, count: Long) {}

        /* 私聊消息未读数改变*/
        fun onPrivateUnReadChanged(sessionId: String, count: Long) {}

        /* 总的私聊未读消息的数量改变*/
        fun onTotalPrivateUnReadChanged(count: Long) {}
    }

    companion object {
        const val TAG = "ChatService"

        private var m_getUniqueId_count = 100

        val uniqueId: String
            get() {
                var m_ret = "" + System.currentTimeMillis() + "-" + m_getUniqueId_count
                m_getUniqueId_count++
                if (m_getUniqueId_count >= 1000) {
                    m_getUniqueId_count = 100
                }
                return m_ret
            }

        val chatDao: DaoChatMessage?
            get() = DaoChatMessage.getInstance()

        @SuppressLint("SimpleDateFormat")
        fun formatDateTime(formatter: String): String {
            val dateFormat = SimpleDateFormat(formatter)
            return dateFormat.format(Date())
        }
    }
}
