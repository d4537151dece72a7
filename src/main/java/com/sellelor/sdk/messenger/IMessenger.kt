package com.sellelor.sdk.messenger

/**
 * Messenger Interface
 * 功能
 * 1.向服务器传送数据
 * 2.接收服务器发来的数据，根据数据内容，处理对应数据行为
 */
interface IMessenger {

    /**
     * 初始化
     */
    fun init(param: MessengerParam)

    /**
     * 获取初始化信息
     */
    fun getMessengerParam(): MessengerParam?

    /**
     * 监听角色变化
     */
    fun onRoleChanged(newRole: Int)

    /**
     * 监听用户名变化
     */
    fun onSelfNameChanged(userName: String?)

    /**
     * QSUserRoomId变化通知
     */
    fun onQSUserRoomIdChanged(roomId: Long)

    /**
     * 加密id变化通知
     */
    fun onTempUserIdChanged(tempUserId: String?)

    /**
     * 接收消息
     */
    fun onMessageReceived(messageInfo: MessageInfo)

    /**
     * 接收自定义消息
     */
    fun onCustomMessageReceived(messageInfo: MessageInfo)

    /**
     * 注册监听
     */
    fun registerMessengerCallback(callback: MessengerCallback)

    /**
     * 解注册监听
     */
    fun unRegisterMessengerCallback(callback: MessengerCallback)

    /**
     * 发送消息
     */
    fun sendMessage(messageInfo: MessageInfo): Boolean

    /**
     * 发送自定消息
     */
    fun sendCustomMessage(messageInfo: MessageInfo): Boolean

    /**
     * 接收聊天室消息
     */
    fun onChatRoomMessageReceived(messageInfo: MessageInfo)

    /**
     * 接收聊天室自定消息
     */
    fun onChatCustomMessageReceived(messageInfo: MessageInfo)

    /**
     * 发送聊天室消息
     */
    fun sendChatRoomMessage(messageInfo: MessageInfo): String?

    /**
     * 发送聊天室自定消息
     */
    fun sendChatRoomCustomMessage(messageInfo: MessageInfo): Boolean

    /**
     * 获取历史消息
     */
    suspend fun getHistoryMessageList(): MutableList<MessageInfo>?

    /**
     * 通过userId获取成员
     */
    suspend fun getMemberByIds(userId: List<String>): List<UserInfo>?

    /**
     * 获取成员列表
     * @param enterTime     最后一个入会成员的入会时间,以分页方式获取成员列表
     * @param pageSize      每页的最大条数
     */
    suspend fun getMemberList(enterTime: Long, pageSize: Int): List<UserInfo>?

    /**
     * 通过userId获取成员列表
     * @param userId
     * @param pageSize
     */
    suspend fun getMemberList(userId: String, pageSize: Int): List<UserInfo>?

    /**
     * 获取成员数量
     */
    suspend fun getMemberCount(): Int?

    /**
     * 解除会议注册
     */
    fun release()

    /**
     * 获取自定义房间队列
     */
    suspend fun getCustomHistoryMessageList(): MutableList<MessageInfo>?

    /**
     * 更新自定义队列
     */
    suspend fun updateChatQueue(key: String, userId: String, value: String): Boolean?

    /**
     * 获取自定义队列
     */
    suspend fun getChatQueue(key: String, dataType: Int): String?

    /**
     * 获取自定义队列列表
     */
    suspend fun getChatQueueList(key: String): List<String>?

    /**
     * 注册会议连接状态监听
     */
    fun registerConnectStatusChanged(callback: MessengerResultCallback)

    /**
     * 取消会议连接状态监听
     */
    fun unRegisterConnectStatusChanged(callback: MessengerResultCallback)

    /**
     * 获取会议公告
     */
    suspend fun getAnnouncement(): String?

    /**
     * 设置会议公告
     */
    suspend fun setAnnouncement(announcement: String): Boolean

    /**
     *  踢人
     */
    fun kickOut(userId: String): Boolean
}
