/*
 * Holds three flags, each saying whether one kind of mark is removed.
 */
package uniffi.im_entity

/**
 * 取消标记配置
 */
data class ImMsgConfig (
    var `unmarkUnread`: kotlin.Boolean, 
    var `unmarkRecentChat`: kotlin.Boolean, 
    var `unmarkReadStatus`: kotlin.Boolean
) {
    companion object
}
