/*
 * Mutable value holder of three strings, compared and copied field by field.
 */
package uniffi.im_entity

data class ImCardButtonIcon (
    var `tag`: kotlin.String, 
    var `token`: kotlin.String, 
    var `storeKey`: kotlin.String
) {
    
    companion object
}
