/*
 * Mutable holder for a member-list query: role filter, muted-only flag and an unsigned
 * offset/count window.
 */
package uniffi.im_entity

data class ImMemberListQueryParams (
    var roleFilter: ImMemberQueryRole, 
    var onlyMuted: kotlin.Boolean, 
    var offset: kotlin.UInt, 
    var count: kotlin.UInt
) {
    companion object
}
