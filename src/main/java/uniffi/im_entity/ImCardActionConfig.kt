/*
 * Wraps a single mutable disable flag for a card action.
 */
package uniffi.im_entity

data class ImCardActionConfig (
    var disable: kotlin.Boolean
) {
    companion object
}
