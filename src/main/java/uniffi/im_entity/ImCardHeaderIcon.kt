/*
 * Stores an icon type, key and store key as three mutable strings.
 */
package uniffi.im_entity

data class ImCardHeaderIcon (
    var `iconType`: kotlin.String, 
    var `key`: kotlin.String, 
    var `storeKey`: kotlin.String
) {
    companion object
}
