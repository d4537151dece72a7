/*
 * Holds the left and right strings of a div alignment.
 */
package uniffi.im_entity

data class ImCardDivAlignment (
    var divLeft: kotlin.String
    , var divRight: kotlin.String
) {
    companion object
}
