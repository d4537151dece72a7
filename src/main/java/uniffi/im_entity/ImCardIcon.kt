/*
 * Stores tag, store key and token strings; data-class equality compares all three.
 */
package uniffi.im_entity

data class ImCardIcon (
    var `tag`: kotlin.String, 
    var `storeKey`: kotlin.String, 
    var `token`: kotlin.String
) {
    companion object
}
