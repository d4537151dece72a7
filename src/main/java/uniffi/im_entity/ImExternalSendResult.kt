/*
 * Mutable data class holding a cid with a response and an errorInfo, both nullable.
 */
package uniffi.im_entity

public data class ImExternalSendResult (
    var `cid`: kotlin.String, 
    var `response`: ImCreateMessageResponse?, 
    var `errorInfo`: ImMessageSendErrorInfo?
) {
    public companion object
}
