/*
 * Carries one broadcast event, and its ByteArray fields compare by reference in the generated
 * equals and hashCode.
 */
package uniffi.im_entity

data class ImBroadcastEvent (
    var operation: kotlin.Int,
    var seq: kotlin.Long,
    var requestId: kotlin.ByteArray,
    var statusCode: kotlin.Int,
    var target: kotlin.String,
    var scope: kotlin.Int,
    var msg: kotlin.ByteArray,
    var receiver: ImUserId?
) {
    companion object
}
