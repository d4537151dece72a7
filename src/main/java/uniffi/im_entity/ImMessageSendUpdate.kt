/*
 * Carries one status change for a message being sent: its chat, cid and type, the new status,
 * optional progress values and any error details.
 */
package uniffi.im_entity

/**
 * 消息发送状态更新
 */
data class ImMessageSendUpdate (
    var `assumerId`: kotlin.String?, 
    var `chatId`: kotlin.String, 
    var `cid`: kotlin.String, 
    var `msgId`: kotlin.String?, 
    var `msgType`: ImMessageType, 
    var `status`: ImMessageSendStatus, 
    var `sourceId`: kotlin.String?, 
    var `progress`: kotlin.Double?, 
    var `totalProgress`: kotlin.Double?, 
    var `errorInfo`: ImMessageSendErrorInfo?
) {
    companion object
}
