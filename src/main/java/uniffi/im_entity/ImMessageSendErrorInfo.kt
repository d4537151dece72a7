/*
 * Message-send failure details: code and message are non-null, while data and the info map may be
 * null.
 */
package uniffi.im_entity

/**
 * 消息发送发生异常的错误信息
 * 
 */
data class ImMessageSendErrorInfo (
    var code: kotlin.Int, 
    var message: kotlin.String, 
    var data: kotlin.String?, 
    var info: Map<kotlin.String, kotlin.String>?
) {
    companion object
}
