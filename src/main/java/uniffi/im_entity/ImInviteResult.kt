/*
 * Combines an applicationSent flag, an ImInviteFailure list and a nullable result string.
 */
package uniffi.im_entity

data class ImInviteResult (
    var applicationSent: kotlin.Boolean, 
    var failures: List<ImInviteFailure>, 
    var result: kotlin.String?
) {
    companion object
}
