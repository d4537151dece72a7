/*
 * Pairs an optional message and an optional merged-message list with a required nextMsgId string.
 */
package uniffi.im_entity

data class ImGetForwardMergeMessagesResponse (
    var `msg`: ImMessage?, 
    var `mergeMsgs`: List<ImMessage>?, 
    var `nextMsgId`: kotlin.String
) {
    

    companion object
}
