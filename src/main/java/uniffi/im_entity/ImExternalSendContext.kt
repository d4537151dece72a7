package uniffi.im_entity

/**
 * 对外消息发送时，指定接收chatId
 * @param cid string 消息唯一id
 * @param chatId string 发送消息目标
 * @param msgType string 消息类型
 * @param body ImSendMessageBody 消息体
 * @param replyMsgId string 回复消息id
 * @param assumerId string 消息受理/负责人
 */
data class ImExternalSendContext (
    var `cid`: kotlin.String, 
    var `chatId`: kotlin.String, 
    var `msgType`: kotlin.String, 
    var `body`: ImSendMessageBody, 
    var `replyMsgId`: kotlin.String?, 
    var `assumerId`: kotlin.String?, 
    var `options`: ImExternalSendOptions?
) {
    
}
