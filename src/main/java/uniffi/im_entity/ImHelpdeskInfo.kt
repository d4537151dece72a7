/*
 * Wraps a single Long helpdeskId in a mutable data class.
 */
package uniffi.im_entity

data class ImHelpdeskInfo (
    var `helpdeskId`: kotlin.Long
) {
    

    companion object
}
