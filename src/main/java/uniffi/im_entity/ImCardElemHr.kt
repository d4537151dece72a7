/*
 * Holds two strings, style and extra, for the hr card element.
 */
package uniffi.im_entity

data class ImCardElemHr (
    var style: kotlin.String
    , var extra: kotlin.String
) {
    companion object
}
