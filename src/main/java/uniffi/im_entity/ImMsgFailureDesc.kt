/*
 * Pairs a chat and message id with the error text of a failed send.
 */
package uniffi.im_entity

/**
 * 发送错误原因
 */
data class ImMsgFailureDesc (
    var `chatId`: kotlin.String, 
    var `msgId`: kotlin.String, 
    var `errMsg`: kotlin.String
) {
    companion object
}
