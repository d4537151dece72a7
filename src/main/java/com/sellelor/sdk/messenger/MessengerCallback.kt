package com.sellelor.sdk.messenger

/**
 * Messenger 回调
 */
interface MessengerCallback {

    /**
     * 新增一批成员
     */
    fun onMemberAdd(list: List<String>) {}

    /**
     * 新增成员
     */
    fun onMembersAdd(list: List<UserInfo>) {}

    /**
     * 成员角色变化
     */
    fun onMemberChanged(list: List<String>) {}

    /**
     * 成员信息（角色和匿名信息）变化
     */
    fun onMembersChanged(list: List<UserInfo>) {}

    /**
     * 成员离开
     */
    fun onMemberRemoved(liveIds: List<String>) {}

    /**
     * 接收消息
     */
    fun onMessageReceived(messageInfo: MessageInfo)

    /**
     * 接收自定义消息
     */
    fun onCustomMessageReceived(messageInfo: MessageInfo)

    /**
     * 接收聊天室消息
     */
    fun onChatRoomMessageReceived(messageInfo: MessageInfo)

    /**
     * 接收聊天室自定消息
     */
    fun onChatCustomMessageReceived(messageInfo: MessageInfo)

    /**
     * 批量增加队列成员通知
     */
    fun onChatQueueBatchAdded(fromAccount: String, mapList: List<Map<String, String>>) {}

    /**
     * 更新队列成员通知
     */
    fun onChatQueueChanged(fromAccount: String, map: Map<String, String>) {}

    /**
     * 删除队列成员通知
     */
    fun onChatQueueDeleted(fromAccount: String, map: Map<String, String>) {}

    /**
     * 更新会议公告通知
     */
    fun onAnnouncementChanged(announcement: String) {}

    /**
     * 当前用户被踢出会议
     */
    fun onKickOut() {}
}
