/*
 * Mutable record holding one dropdown option's content, value and extra strings.
 */
package uniffi.im_entity

data class ImCardSelectionOption (
    var content: String, 
    var value: String, 
    var extra: String
) {
    companion object
}
