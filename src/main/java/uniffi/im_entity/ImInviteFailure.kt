/*
 * Pairs a userId with a reason string; data class gives value equality.
 */
package uniffi.im_entity

data class ImInviteFailure (
    var userId: kotlin.String, 
    var reason: kotlin.String
) {
    companion object
}
