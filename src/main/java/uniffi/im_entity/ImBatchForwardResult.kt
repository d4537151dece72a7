/*
 * Holds a batch forward's outcome as two lists: messages and failure descriptions.
 */
package uniffi.im_entity

data class ImBatchForwardResult (
    var messages: List<ImMessage>
    , var failures: List<ImMsgFailureDesc>
) {
    companion object
}
