/*
 * Pairs an aid with an skey, both mutable non-null strings.
 */
package uniffi.im_entity

data class ImHttpSignature (
    var aid: kotlin.String, 
    var skey: kotlin.String
) {
    companion object
}
