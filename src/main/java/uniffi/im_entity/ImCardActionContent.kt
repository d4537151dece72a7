/*
 * Holds the placeholder, value and extra strings for card action content.
 */
package uniffi.im_entity

data class ImCardActionContent (
    var placeholder: kotlin.String,
    var value: kotlin.String,
    var extra: kotlin.String
) {
    companion object
}
