/*
 * Holds a user id, its integer type and a nullable assumer id; every field is mutable.
 */
package uniffi.im_entity

data class ImUserId (
    var userId: kotlin.String,
    var userIdType: kotlin.Int,
    var assumerUserId: kotlin.String?
) {
    
    companion object
}
