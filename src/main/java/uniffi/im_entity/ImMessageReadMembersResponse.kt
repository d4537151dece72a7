/*
 * Read-members result with total and unread Int counts plus a list of user ids.
 */
package uniffi.im_entity

data class ImMessageReadMembersResponse (
    var total: kotlin.Int, 
    var unread: kotlin.Int, 
    var userIds: List<kotlin.String>
) {
    companion object
}
