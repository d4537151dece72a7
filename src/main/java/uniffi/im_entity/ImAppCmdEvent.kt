/*
 * Wraps a command message with operation, sequence, status and an optional receiver.
 */
package uniffi.im_entity

/**
 * Generated equals and hashCode treat requestId by array identity, not content.
 */
data class ImAppCmdEvent (
    var operation: Int,
    var seq: Long,
    var requestId: ByteArray,
    var statusCode: Int,
    var `data`: ImAppCmdMsg,
    var receiver: ImUserId?
) {
    companion object
}
