/*
 * Describes one conversation: its id, type, name, avatar and settings, the last read and latest
 * message seqs, and its unread count. Three fields may be null: bizInfo, lastMsgAbstract and
 * homePage.
 */
package uniffi.im_entity

/**
 * 会话信息
 */
data class ImBoxInfo (
    /**
     * 会话id
     */
    var boxId: Long, 
    /**
     * 会话类型
     */
    var boxType: Int, 
    /**
     * 头像
     */
    var avatar: String, 
    /**
     * 名称
     */
    var name: String, 
    /**
     * 会话设置
     */
    var setting: ImBoxSetting, 
    /**
     * 最后已读的消息seq
     */
    var lastReadSeq: Long, 
    /**
     * 业务自定义扩展
     */
    var bizInfo: String?, 
    /**
     * 当前会话中最后一条消息的seq
     */
    var lastSeq: Long, 
    /**
     * 消息摘要
     */
    var lastMsgAbstract: String?, 
    /**
     * 门户信息
     */
    var homePage: ImBoxHomePage?, 
    /**
     * 未读数
     */
    var unreadCount: Long, 
    
) {
    companion object
}
