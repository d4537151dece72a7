/*
 * Keyword member search request with an unsigned offset and count, all fields mutable.
 */
package uniffi.im_entity

data class ImMemberSearchParams (
    var keyword: kotlin.String, 
    var offset: kotlin.UInt, 
    var count: kotlin.UInt
) {
    companion object
}
