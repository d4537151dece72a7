package uniffi.im_entity

/**
 * 群(聊天盒)变更事件
 */
enum class ImChatBoxPropsEvent {
    
    /**
     * 成员/用户加入
     */
    USER_ENTERED,
    /**
     * 成员/用户退出
     */
    USER_LEFT,
    /**
     * 置顶
     */
    STICKY,
    /**
     * 取消置顶
     */
    UNSTICKY,
    /**
     * 子会话(chat/topic)新增
     */
    CHAT_ADDED,
    /**
     * 子会话删除
     */
    CHAT_REMOVED,
    /**
     * 解散
     */
    DISMISSED,
    /**
     * 重命名
     */
    RENAMED,
    /**
     * 删除
     */
    DELETE;

    /**
     * The empty companion lets extension functions attach to ImChatBoxPropsEvent.Companion.
     */
    companion object
}
