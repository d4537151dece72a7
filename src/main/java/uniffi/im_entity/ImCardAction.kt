/*
 * Bundles card action elements with layout, extra text and an optional style.
 */
package uniffi.im_entity

data class ImCardAction (
    var actions: List<ImCardActionElement>,
    var extra: kotlin.String,
    var layout: kotlin.String,
    var style: ImCardActionStyle?
) {
    companion object
}
